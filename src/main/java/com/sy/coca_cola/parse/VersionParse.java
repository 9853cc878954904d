/*
 * Fills one Version, read through getVersion, from the version, content and downurl elements. An
 * absent element leaves its field unchanged, and a repeated one overwrites the earlier value.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.Version;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VersionParse extends BaseHandler{
	
	
	private Version version=new Version();

	public VersionParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(elementName.equals("version")){
			version.setVersion(content);
		}else if(elementName.equals("content")){
			version.setContent(content);
		}else if(elementName.equals("downurl")){
			version.setDownurl(content);
		}
		elementName="";
	}


	public Version getVersion() {
		return version;
	}
	
	
	
	
	
	

}

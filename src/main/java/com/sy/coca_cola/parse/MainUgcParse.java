/*
 * Collects UGC items for getList through SAX callbacks. ugcId starts a new UGC, and ugcUrl1 sets
 * its URL and appends it, so a ugcId with no following ugcUrl1 is dropped when the next ugcId
 * replaces it.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.UGC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MainUgcParse extends BaseHandler {
	
	private List<UGC> list=new ArrayList<UGC>();
	private UGC ugc;

	public MainUgcParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		
		
		if(elementName.equals("ugcId")){
			ugc=new UGC();
			ugc.setUgcId(content);
			elementName="";
		}else if(elementName.equals("ugcUrl1")){
			ugc.setUgcUrl(content);
			elementName="";
			list.add(ugc);
		}
		
	}

	public List<UGC> getList() {
		return list;
	}
	
	
	

}

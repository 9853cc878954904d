/*
 * Appends the text of each province element to a string list in the order the callbacks arrive,
 * keeping duplicates. Clearing elementName after each text callback stops later text from being
 * appended under the same name.
 */
package com.sy.coca_cola.parse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 省份解析
 *
 */
public class ProvinceParse extends BaseHandler {
	
	private List<String> list=new ArrayList<String>();

	public ProvinceParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(elementName.equals("province")){
			list.add(content);
		}
		elementName="";
	}

	public List<String> getList() {
		return list;
	}
	
	
	

}

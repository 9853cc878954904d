/*
 * Appends the text of every title element to a string list, in the order met and with duplicates
 * kept. elementName is reset after each text callback, so one title gives at most one entry until
 * elementName is set again.
 */
package com.sy.coca_cola.parse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 话题解析
 *
 */
public class TopicParse extends BaseHandler {
	
	private List<String> list=new ArrayList<String>();

	public TopicParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		
		if(elementName.equals("title")){
			list.add(content);
		}
		elementName="";
		
		
	}

	public List<String> getList() {
		return list;
	}
	
	

}

/*
 * Parses a reply and keeps the text of its result element for getRes.
 */
package com.sy.coca_cola.parse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 操作结果解析
 *
 */
public class ResultParse extends BaseHandler {
	
	/**
	 * The text of the result element, the code the caller compares.
	 */
	private String res;

	public ResultParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		// Without the reset, the newline after </result> in <r><result>1</result>\n</r> would
		// replace "1", since no endElement clears the name.
		if(elementName.equals("result")){
			res=content;
		}
		elementName="";
	}

	public String getRes() {
		return res;
	}

}

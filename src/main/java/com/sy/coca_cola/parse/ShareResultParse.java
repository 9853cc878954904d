package com.sy.coca_cola.parse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 分享结果解析
 *
 */
public class ShareResultParse extends BaseHandler {
	
	/**
	 * The text of the result element, the code the caller compares.
	 */
	private String res;

	public ShareResultParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(tmp.equals("result")){
			res=content;
		}
		tmp="";
	}

	public String getRes() {
		return res;
	}

}

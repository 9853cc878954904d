/*
 * Builds Personal entries for getList through SAX callbacks. userNickname starts an entry, and
 * userIcon, userSign, userFans and userUGCCnt fill it. status is parsed as an integer before the
 * entry is appended, so every listed entry has passed that parse.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.Personal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class UserByTypeParse extends BaseHandler {
	
	private List<Personal> list=new ArrayList<Personal>();
	private Personal p;

	public UserByTypeParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(elementName.equals("userNickname")){
			p=new Personal();
			p.setName(content);
		}else if(elementName.equals("userIcon")){
			p.setHead(content);
		}else if(elementName.equals("userSign")){
			p.setSign(content);
		}else if(elementName.equals("userFans")){
			p.setFans(content);
		}else if(elementName.equals("userUGCCnt")){
			p.setUgcCount(content);
		}else if(elementName.equals("status")){
			// Non-numeric status text makes parseInt throw NumberFormatException before the add.
			p.setStatus(Integer.parseInt(content));
			list.add(p);
		}
		
		elementName="";
		
	}

	public List<Personal> getList() {
		return list;
	}
	
	

}

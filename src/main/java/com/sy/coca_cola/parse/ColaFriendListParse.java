/*
 * Builds FriendsInCo objects from friend-list XML through SAX callbacks and exposes them via
 * getList. f_token starts an object, nickname and headurl fill it, and tflg appends it, so a
 * nickname or headurl met before any f_token would hit a null object.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.FriendsInCo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ColaFriendListParse  extends BaseHandler{
	
	
	private List<FriendsInCo> list=new ArrayList<FriendsInCo>();
	private FriendsInCo f;
	
	public ColaFriendListParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch, int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(elementName.equals("f_token")){
			f=new FriendsInCo();
			f.setToken(content);
		}else if(elementName.equals("nickname")){
			f.setNickname(content);	
		}else if(elementName.equals("headurl")){
			f.setHeadurl(content);
		}else if(elementName.equals("tflg")){
			// Non-numeric tflg text makes parseInt throw NumberFormatException.
			f.setTag(Integer.parseInt(content));
			list.add(f);
		}
		elementName="";
	}

	public List<FriendsInCo> getList() {
		return list;
	}
	
	

}

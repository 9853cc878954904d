package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.Friend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Builds one Friend per f_uid. headurl completes the record and adds it, so headurl must follow
 * its f_uid.
 */
public class FriendListParse  extends BaseHandler{
	
	private List<Friend> list=new ArrayList<Friend>();
	private Friend friend;

	public FriendListParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(elementName.equals("f_uid")){
			friend=new Friend();
			friend.setId(content);
			// elementName is cleared only when one of these three fields matches. Text under any other
			// element leaves it as it was.
			elementName="";
		}else if(elementName.equals("nickname")){
			friend.setName(content);
			elementName="";
		}else if(elementName.equals("headurl")){
			friend.setHead(content);
			elementName="";
			list.add(friend);
		}
		
		
	}

	public List<Friend> getList() {
		return list;
	}
	
	

}

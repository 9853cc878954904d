/*
 * Builds Notice objects for getList through SAX callbacks. noticeID starts a notice, authorName,
 * authorIcon and noticeContent fill it, and issueDate appends it. elementName is cleared after
 * every text callback, so later text, such as whitespace between tags, matches no branch until
 * elementName is set again.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.Notice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class NoticeListParse   extends BaseHandler{
	
	private List<Notice> list=new ArrayList<Notice>();
	private Notice notice;

	public NoticeListParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length) throws SAXException{
		super.characters(ch, start, length);
		if(elementName.equals("noticeID")){
			notice=new Notice();
			notice.setId(content);
		}else if(elementName.equals("authorName")){
			notice.setName(content);
		}else if(elementName.equals("authorIcon")){
			notice.setIcon(content);
		}else if(elementName.equals("noticeContent")){
			notice.setContent(content);
		}else if(elementName.equals("issueDate")){
			notice.setDate(content);
			list.add(notice);
		}
		
		elementName="";
		
	}

	public List<Notice> getList() {
		return list;
	}
	
	

}

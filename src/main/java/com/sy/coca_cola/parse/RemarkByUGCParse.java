/*
 * Builds Remark objects for getList through SAX callbacks. cID starts a remark, cNickname, cIcon
 * and cContent fill it, and cDate appends it, so each remark needs its cID first. A remark that
 * lacks cDate is replaced by the next cID and never listed.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.Remark;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * UGC的评论信息解析
 *
 */
public class RemarkByUGCParse extends BaseHandler {
	
	private List<Remark> list=new ArrayList<Remark>();
	private Remark r;

	public RemarkByUGCParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(elementName.equals("cID")){
			r=new Remark();
			r.setCid(content);
		}else if(elementName.equals("cNickname")){
			r.setNickname(content);
		}else if(elementName.equals("cIcon")){
			r.setIcon(content);
		}else if(elementName.equals("cContent")){
			r.setContent(content);
		}else if(elementName.equals("cDate")){
			r.setDate(content);
			list.add(r);
		}
		elementName="";
	}

	public List<Remark> getList() {
		return list;
	}

}

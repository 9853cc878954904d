/*
 * Builds UGC list entries for getList through SAX callbacks. ugcId starts an entry, and ugcNum,
 * issueDate, authorNickname and authorIcon fill it. startElement copies the width and height
 * attributes when ugcUrl2 opens, and the ugcUrl2 text then sets the URL and appends the entry.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.UGC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UGC列表解析
 *
 */
public class UgcListParse extends BaseHandler {
	
	private List<UGC> list=new ArrayList<UGC>();
	private UGC ugc;

	public UgcListParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}


	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		
		if(elementName.equals("ugcId")){
			ugc=new UGC();
			ugc.setUgcId(content);
		}else if(elementName.equals("ugcNum")){
			ugc.setUgcNum(content);
		}else if(elementName.equals("issueDate")){
			ugc.setIssueDate(content);
		}else if(elementName.equals("authorNickname")){
			ugc.setAuthorName(content);
		}else if(elementName.equals("authorIcon")){
			ugc.setAuthorIcon(content);
		}else if(elementName.equals("ugcUrl2")){
			ugc.setUgcUrl(content);
			list.add(ugc);
		}
		
		elementName="";
		
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
		super.startElement(uri, localName, qName, attributes);
		
		// 图片尺寸取自 ugcUrl2 元素的属性
		if(elementName.equals("ugcUrl2")){
			ugc.setWidth(Integer.valueOf(attributes.getValue("width")));
			ugc.setHeight(Integer.valueOf(attributes.getValue("height")));
		}
		
	}

	public List<UGC> getList() {
		return list;
	}
	
	

}

/*
 * Fills one ColaSpread from SAX callbacks: result gives the overall count, and each name/count
 * pair becomes a CitySpread. startElement records whether a topList or provinceList has opened,
 * and characters uses that to route each pair to the top list or the city list.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.CitySpread;
import com.sy.coca_cola.entity.ColaSpread;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ColaSpreadCountParse extends BaseHandler{
	
	
	private ColaSpread spread=new ColaSpread();
	private CitySpread city;
	/**
	 * Null until a topList or provinceList opens, and it keeps its value after the list closes, so
	 * a count element met before either list opens throws NullPointerException.
	 */
	private String type;
	
	public ColaSpreadCountParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch, int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(elementName.equals("result")){
			spread.setCount(content.trim());
		}else if(elementName.equals("name")){
			city=new CitySpread();
			city.setName(content);
		}else if(elementName.equals("count")&&type.equals("top")){
			city.setCount(content);
			spread.getTopList().add(city);
		}else if(elementName.equals("count")&&type.equals("city")){
			city.setCount(content);
			spread.getCityList().add(city);
		}
		
		elementName="";
		
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
		super.startElement(uri, localName, qName, attributes);
		
		if(localName.equals("topList")){
			type="top";
		}else if(localName.equals("provinceList")){
			type="city";
		}
	}

	public ColaSpread getSpread() {
		return spread;
	}
	
	
	
	

}

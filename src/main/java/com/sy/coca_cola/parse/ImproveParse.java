/*
 * Reads the result element of a reply exactly as its parent ResultParse does.
 */
package com.sy.coca_cola.parse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 完善个人信息结果解析
 *
 */
public class ImproveParse extends ResultParse {

	public ImproveParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
	}

}

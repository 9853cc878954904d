/*
 * Reads the result element of a reply exactly as its parent ResultParse does.
 */
package com.sy.coca_cola.parse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 分享结果解析
 *
 */
public class ShareResultParse extends ResultParse {

	public ShareResultParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
	}

}

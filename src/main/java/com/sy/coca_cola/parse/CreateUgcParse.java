/*
 * Reads a reply's result element as ResultParse does, with getResult as a second name for getRes.
 */
package com.sy.coca_cola.parse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 创建UGC结果解析
 *
 */
public class CreateUgcParse extends ResultParse {

	public CreateUgcParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
	}

	public String getResult() {
		return getRes();
	}

}

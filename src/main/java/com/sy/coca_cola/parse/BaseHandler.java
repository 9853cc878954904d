/*
 * Shared base for SAX handlers that parse an XML reply held as a string. The constructor only
 * keeps the text, and a subclass starts the parse by passing itself to setHandler. The callbacks
 * here leave the current element's local name and the latest text chunk in fields that the
 * subclass's own callbacks then read.
 */
package com.sy.coca_cola.parse;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析基类: 子类在构造中调用 setHandler(this) 解析返回的xml
 */
public class BaseHandler extends DefaultHandler {
	/**
	 * 当前元素名
	 */
	protected String elementName = "";
	/**
	 * 当前文本
	 */
	protected String content;
	private String xml;

	public BaseHandler(String xml) throws ParserConfigurationException, SAXException, IOException {
		this.xml = xml;
	}

	/**
	 * Called from the subclass constructor after its field initializers have run, so those
	 * initializers can't undo what the callbacks have stored.
	 */
	protected void setHandler(DefaultHandler handler) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		elementName = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		content = new String(ch, start, length);
	}
}

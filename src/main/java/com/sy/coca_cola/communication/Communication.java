/*
 * Chooses a transport by type code and runs one request through it: getWebResult passes the stored
 * URL or SOAP method name and the parameter map to ConnGet, ConnPost or ConnSoap, keeps the
 * returned text and prints it. TIME_OUT is read by ConnPost as its connection timeout in
 * milliseconds.
 */
package com.sy.coca_cola.communication;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParserException;

public class Communication {
	public final static int TYPE_GET = 0xfc;
	public final static int TYPE_POST = 0xfd;
	public final static int TYPE_SOAP = 0xfe;
	
	public final static int TIME_OUT = 15000;
	

	private LinkedHashMap<String, Object> param;
	private String url = "";
	private String method;
	private String result = "";
	private int connect_type;
	
	/**
	 * With TYPE_SOAP the second argument is the method name; with any other type it is the URL.
	 */
	public Communication(int type, String method, LinkedHashMap<String, Object> param) {
		this.connect_type = type;
		this.param = param;
		if (type == TYPE_SOAP) {
			this.method = method;
		} else {
			this.url = method;
		}
	}
	

	public Communication(String url, LinkedHashMap<String, Object> param) {
		this.param = param;
		this.connect_type = Communication.TYPE_GET;
		this.url = url;
	}
	
	public String getWebResult() throws ClientProtocolException,
			IOException, XmlPullParserException {
		
		// A type matching none of the three branches leaves result unchanged, so the initial empty
		// string is returned.
		if (connect_type == TYPE_GET) {
			ConnGet get = new ConnGet();
			result = get.getConnectionRes(url, param);
		} else if (connect_type == TYPE_POST) {
			ConnPost post = new ConnPost();
			result = post.getConnectionRes(url, param);
		} else if (connect_type == TYPE_SOAP) {
			ConnSoap soap = new ConnSoap();
			result = soap.getConnectionRes(method, param);
		}
		System.out.println(result);
		return result;
	}
}

/*
 * One request strategy: take a target and an ordered parameter map, perform the call, and return
 * the reply as text.
 */
package com.sy.coca_cola.communication;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParserException;

public interface IConnection {
	public String getConnectionRes(String url, LinkedHashMap<String, Object> param) throws XmlPullParserException,
		ClientProtocolException, IOException;
}

package com.sy.coca_cola.communication;

import com.dratatec.tools.MD5;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParserException;

public class ConnGet implements IConnection {

	@Override
	public String getConnectionRes(String url, LinkedHashMap<String, Object> param)
			throws XmlPullParserException, ClientProtocolException, IOException {
		
		String strResult = "";
		
		// Each pair ends with "&", so the key pair can always be added last; {a=1} on "u" gives
		// "u?a=1&key=" plus the hash. Values go in as their toString form, URL-encoded as UTF-8.
		if (param != null) {
			url = url + "?";
			for (String key : param.keySet()) {
				url = url + key;
				url = url + "=";
				url = url + URLEncoder.encode(String.valueOf(param.get(key)), "UTF-8");
				url = url + "&";
			}
		} else {
			url = url + "?";
		}
		url = url + "key=" + MD5.Md5("API_KEY_PLACEHOLDER");
		System.out.println(url);
		
		HttpGet httprequest = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = httpclient.execute(httprequest);
		
		// Any status other than 200 returns the empty string instead of throwing.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			strResult = EntityUtils.toString(httpResponse.getEntity()); 
		}
		httpclient.getConnectionManager().shutdown();
		
		return strResult;
	}

}

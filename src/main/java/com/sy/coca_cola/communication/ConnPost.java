/*
 * Sends a form-encoded POST with Apache HttpClient and returns the whole response body as one
 * string. Map entries become name-value pairs in the map's order, a key pair is appended, and the
 * list is encoded as UTF-8.
 */
package com.sy.coca_cola.communication;

import com.dratatec.tools.MD5;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class ConnPost implements IConnection {

	@Override
	public String getConnectionRes(String url, LinkedHashMap<String, Object> param)
			throws ClientProtocolException, IOException {
		StringBuffer json = new StringBuffer();
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Only the connect timeout is set, from Communication.TIME_OUT in milliseconds; reading
		// the reply gets no timeout here.
		httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Communication.TIME_OUT);  
		HttpPost httpPost = new HttpPost(url);
		System.out.println(url);
		// With a null map no body is sent at all, not even the key pair.
		if (param != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			Set<String> s = param.keySet();
			for (String key : s) {
				nameValuePairs.add(new BasicNameValuePair(key, param.get(key).toString()));
				System.out.println(key + "   ---   " + param.get(key).toString());
			}
			nameValuePairs.add(new BasicNameValuePair("key", MD5.Md5("API_KEY_PLACEHOLDER")));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
		}
		HttpResponse response = httpClient.execute(httpPost);  
		// The body is read whatever the status code, so an error page comes back as the result.
		InputStream instream = response.getEntity().getContent();  
		
	    BufferedReader br = new BufferedReader(new InputStreamReader(instream, "utf-8"));  
	    String temp = null;  
	    // readLine drops line breaks, so a multi-line reply is joined with no separator.
	    while (null != (temp = br.readLine())) {  
	        json = json.append(temp);  
	    } 
	    if (br != null) {
	    	br.close();
	    }
	    httpClient.getConnectionManager().shutdown();
		return json.toString();
	}
}

/*
 * Calls a .NET-style SOAP 1.1 web service with ksoap2 and returns the primitive reply as text.
 * Each map entry becomes a string property of the request object, and the endpoint comes from a
 * system property with a built-in default.
 */
package com.sy.coca_cola.communication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ConnSoap implements IConnection{

	/**
	 * The first argument is the web service method name, not a URL; the endpoint is read below from
	 * the system property cola.soap_url.
	 */
	@Override
	public String getConnectionRes(String method, LinkedHashMap<String, Object> param)
			throws UnsupportedEncodingException, ClientProtocolException,
			IOException, XmlPullParserException {
		//web service的命名空间 
		String servicesNameSpace = "http://tempuri.org/";
		//web service的URL 
		String servicesURL = System.getProperty("cola.soap_url", "http://203.0.113.10:7777/AppService.asmx");
		String methodName = method;//web service的方法名 
		// The action is the namespace followed directly by the method name, with no separator
		// added.
		String SOAP_ACTION = servicesNameSpace + methodName;
        SoapObject request = new SoapObject(servicesNameSpace, methodName);
        
        if (param != null) {
			Set<String> s = param.keySet();
			for (String key : s) {
				// Values are sent as their toString text, so each one must be non-null.
				request.addProperty(key, param.get(key).toString());
			}
		}
		//以下是设置SoapEnvelope信息，也就是要发送的xml头：
		//创建soapEnvelope 对象，同时指定soap 的版本号 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// dotNet makes ksoap2 shape the request the way ASP.NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		//以上是设置SoapEnvelope信息，也就是要发送的xml头
		//调用 
		HttpTransportSE ht = new HttpTransportSE(servicesURL); 

		ht.call(SOAP_ACTION, envelope);
		//以下是接收返回的SoapEnvelope信息，也就是接收返回的xml头：
		SoapPrimitive detail = (SoapPrimitive)envelope.getResponse(); 
		//以上是接收返回的SoapEnvelope信息，也就是接收返回的xml头
		return detail.toString();
	}

}

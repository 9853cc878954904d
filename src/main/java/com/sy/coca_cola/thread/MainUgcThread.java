/*
 * Requests one page of the main UGC feed on a background thread, filtered by request type, topic,
 * keywords, user action and province. The constructor stores the seven values and starts the
 * thread. run copies them into the map and reads the response from the APP_URL plus UGC address.
 * It then parses a List of UGC with MainUgcParse and posts it as msg.obj under what 1.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.MainUgcParse;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class MainUgcThread extends BaseThread {
	private List<UGC> list;
	private String userID;
	private int pageIndex;
	private int requestType;
	private int topicID;
	private String keywords;
	private int userAction;
	private String provinceName;

	public MainUgcThread(Handler mHandler, String userID, int pageIndex,
			int requestType, int topicID, String keywords, int userAction, String provinceName) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.pageIndex = pageIndex;
		this.requestType = requestType;
		this.topicID = topicID;
		this.keywords = keywords;
		this.userAction = userAction;
		// The last field written before start, so all seven values are visible to run.
		this.provinceName  = provinceName;
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("pageIndex", pageIndex);
		map.put("requestType", requestType);
		// topicID goes in as a boxed int here, while UgcListThread sends its topic as a String
		// under a different key.
		map.put("topicID", topicID);
		map.put("keywords", keywords);
		map.put("userAction", userAction);
		map.put("provinceName", provinceName);
		// what 1 marks this reply for the receiving Handler and is set before the try so failures
		// carry it too.
		msg.what = 1;
		try {
			res = new Communication(
					Const.APP_URL + Const.UGC, map).getWebResult();
			// Prints the whole raw response to standard output before parsing, which can be long
			// for a full page.
			System.out.println(res);
			list = new MainUgcParse(res).getList();
			msg.obj = list;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			// Sent after a failure too, with msg.obj null, so the caller stops waiting.
			mHandler.sendMessage(msg);
		}
	}
}

/*
 * Sends a user's feedback text as a POST on a worker thread and passes the reply's result code to
 * the handler as msg.obj. Because it uses TYPE_POST, the map's fields travel in the request body,
 * not the URL. msg.what is never set here, so it keeps whatever value msg already has.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.ResultParse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class FeedBackThread extends BaseThread {
	// 意见反馈
	private String userID;
	private String content;

	public FeedBackThread(Handler mHandler, String userID, String content) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.content = content;
		// Started last, so run reads both fields already assigned.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("content", content);
		try {
			res = new Communication(Communication.TYPE_POST,
					Const.APP_URL + Const.FEED_BACK, map).getWebResult();
			// Null when the reply carries no result element.
			res = new ResultParse(res).getRes();
			msg.obj = res;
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

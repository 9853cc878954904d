/*
 * Sends the user id and a site type to the unbind endpoint on a worker thread and reports the
 * parsed result code to the handler. The site number is used twice, as the type request parameter
 * and as msg.what, so a single handler can tell which site's reply has arrived.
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

public class UnbindThread extends BaseThread {
	// 解除绑定微博
	private String userID;
	private int type;// 1腾讯 2新浪 3人人

	public UnbindThread(Handler mHandler, String userID, int type) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.type = type;
		// Both fields are set before the thread starts.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("type", type);
		msg.what = type;// 解绑的站点
		try {
			res = new Communication(Const.APP_URL + Const.UNBIND, map).getWebResult();
			res = new ResultParse(res).getRes();
			// Null when the reply has no result element.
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

/*
 * On a worker thread, sends one GET request that carries only the user id, then posts the parsed
 * result code to the handler with what 2.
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

/**
 * 关注官方微博（首次登录时在用户登录的站点上关注）
 */
public class GuanzhuThread extends BaseThread {
	private String userID;

	public GuanzhuThread(Handler mHandler, String userID) {
		this.mHandler = mHandler;
		this.userID = userID;
		// The id is stored before start(), so run sees it.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		msg.what = 2;
		try {
			res = new Communication(Const.APP_URL + Const.GUANZHU, map)
					.getWebResult();
			// The raw reply is replaced by the result element's text, or by null if there is none,
			// and that value becomes msg.obj.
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

/*
 * POSTs an invitation or share (site, content, share type, friend nickname and title) to the
 * APP_URL plus SHARE address on a background thread. The map is built in the constructor rather
 * than in run. run only sends it, parses the reply with ShareResultParse and posts the resulting
 * string with what at its default 0.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.ShareResultParse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class InviteFriendThread extends BaseThread {
	/**
	 * @param site
	 *            来源
	 * @param content
	 *            邀请内容
	 * @param type
	 *            发去的相邀方式
	 * @param fname
	 *            邀请的好友nickname
	 */
	public InviteFriendThread(Handler mHandler, String userID, int site, String content, int type, 
			String fname, String title) {
		this.mHandler = mHandler;
		// The map already exists here because BaseThread's constructor runs before this body, so
		// filling it before start is valid.
		map.put("userID", userID);
		map.put("site", site);
		map.put("content", content);
		// The type argument is sent under the key share_type, not type.
		map.put("share_type", type);
		map.put("fname", fname);
		map.put("title", title);
		// Every map entry is written before start, so run reads a complete map.
		start();
	}

	@Override
	public void run() {
		super.run();
		try {
			res = new Communication(Communication.TYPE_POST,
					Const.APP_URL + Const.SHARE, map).getWebResult();
			res = new ShareResultParse(res).getRes();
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

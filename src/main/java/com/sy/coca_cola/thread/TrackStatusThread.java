/*
 * Asks the server on a worker thread whether the user follows the person with the given nickname,
 * then posts the reply's result code to the handler with what 2. The handler receives that code as
 * a String in msg.obj, and it may be null.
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

public class TrackStatusThread extends BaseThread {
	// 是否已关注某人: 1没有关注 2已关注
	private String userID;
	private String nickname;

	public TrackStatusThread(Handler mHandler, String userID, String nickName) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.nickname = nickName;
		// start() runs last so the new thread sees both fields.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("nicknameBeFollowed", nickname);
		msg.what = 2;
		try {
			res = new Communication(Const.APP_URL + Const.TRACK_STATUS, map).getWebResult();
			// The result text, or null when the reply has no result element, so callers should
			// compare it null-safely.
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

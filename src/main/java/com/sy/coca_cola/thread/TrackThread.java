/*
 * Sends a follow request for a user to the APP_URL plus TRACK address on a background thread and
 * reports the parsed result to the Handler. A non-empty nickname selects a single follow: the
 * nickname is added to the map and the reply is tagged what 3 with the caller's index in arg1. An
 * empty nickname leaves the key out and tags the reply what 4. nickstr and trackType are sent in
 * both cases.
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

public class TrackThread extends BaseThread {
	private String userID;
	private String nickname;
	private String nickstr;
	private int type;
	private int index;

	public TrackThread(Handler mHandler, String userID, String nickName,
			String nickstr, int type, int index) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.nickname = nickName;
		this.nickstr = nickstr;
		this.type = type;
		this.index = index;
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		// Only a non-empty nickname adds nicknameBeFollowed; for "" the key is absent from the
		// request, not sent empty.
		if (nickname.length() != 0) {
			map.put("nicknameBeFollowed", nickname);
		}
		map.put("nickstr", nickstr);
		map.put("trackType", type);
		// Example: nickname "ab" with index 2 gives what 3 and arg1 2, so the caller can update
		// row 2; nickname "" gives what 4 and leaves arg1 at 0.
		if (!nickname.equals("")) {
			msg.what = 3;
			msg.arg1 = index;
		} else {
			msg.what = 4;
		}
		try {
			res = new Communication(
					Const.APP_URL + Const.TRACK, map).getWebResult();
			// ResultParse reduces the response to a single string, which becomes msg.obj.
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

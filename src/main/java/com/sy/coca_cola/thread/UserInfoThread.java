/*
 * Loads one user's profile on a background thread and delivers it through a Handler. The
 * constructor stores the handler, user ID and nickname, then starts itself. run puts the ID and
 * nickname into the inherited map and sends them to the USER_INFO address. It parses the reply
 * into a Personal, stores it in msg.obj and sends msg once the try block ends.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.UserInfoParse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class UserInfoThread extends BaseThread {
	private String userID;
	private String nickName;

	public UserInfoThread(Handler mHandler, String userID, String nickName) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.nickName = nickName;
		// start() comes last so that run sees the handler and both query values.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("nickName", nickName);
		try {
			res = new Communication(Const.APP_URL + Const.USER_INFO, map).getWebResult();
			Personal per = new UserInfoParse(res).getPer();
			// The profile's id is taken from the requested userID, not from the reply.
			per.setId(userID);
			msg.obj = per;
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

/*
 * Posts a user's nickname, sign and location on a worker thread and gives the parsed result code
 * to the handler with what 1. The constructor stores the four values and starts the thread. run
 * copies them into the inherited map, which goes out as a POST body.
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

public class UpdateInfoThread extends BaseThread {
	// 更新个人信息
	private String userID;
	private String nickname;
	private String sign;
	private String location;

	public UpdateInfoThread(Handler mHandler, String userID, String nickname,
			String sign, String location) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.nickname = nickname;
		this.sign = sign;
		this.location = location;
		// Started last so run sees all four fields set.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		// The key is nickName with a capital N, unlike the field, and the key is what the request
		// carries.
		map.put("nickName", nickname);
		map.put("sign", sign);
		map.put("location", location);
		msg.what = 1;
		try {
			res = new Communication(Communication.TYPE_POST,
					Const.APP_URL + Const.UPDATE_INFO, map).getWebResult();
			// The result text, or null if the reply has no result element.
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

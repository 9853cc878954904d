/*
 * Submits a user's mobile number, email and birthday to the APP_URL plus IMPROVE address on a
 * background thread and posts the parsed reply string to the Handler. The constructor stores the
 * four values and starts the thread. run adds two fixed parameters before making the request, and
 * ImproveParse extracts the string sent as msg.obj. what is not set, so it stays at 0.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.ImproveParse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class ImproveThread extends BaseThread {
	private String userID;
	private String mobile;
	private String email;
	private String birthday;

	public ImproveThread(Handler mHandler, String userID, String mobile,
			String email, String birthday) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.mobile = mobile;
		this.email = email;
		this.birthday = birthday;
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("mobile", mobile);
		map.put("email", email);
		map.put("birthday", birthday);
		// operateType and option are both fixed at 1 for every request this class makes; callers
		// cannot change them.
		map.put("operateType", 1);
		map.put("option", 1);
		try {
			res = new Communication(
					Const.APP_URL + Const.IMPROVE, map).getWebResult();
			// res is replaced by the parsed value, so the raw response is not kept after a
			// successful parse.
			res = new ImproveParse(res).getRes();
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

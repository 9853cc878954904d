/*
 * Saves a user's six notification flags by sending them to the APP_URL plus NOTICE_SET address on
 * a background thread. The constructor copies the user ID and flags into fields and starts the
 * thread. run writes them into the map under keys that match the field names. It then parses the
 * reply with ResultParse and posts the resulting string as msg.obj; what is not set and stays 0.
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

public class NotifySetThread extends BaseThread {
	private String userID;
	private int remarkFlag;// 评论通知flag
	private int cheerFlag;// 助威通知flag
	private int trackFlag;// 关注通知flag
	private int friendAcceptFlag;// 好友邀请通知flag
	private int verifySuccessFlag;// 输入邀请码验证成功flag
	private int referFlag;// 推荐flag

	public NotifySetThread(Handler mHandler, String userID, int remarkFlag,
			int cheerFlag, int trackFlag, int friendAcceptFlag,
			int verifySuccessFlag, int referFlag) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.remarkFlag = remarkFlag;
		this.cheerFlag = cheerFlag;
		this.trackFlag = trackFlag;
		this.friendAcceptFlag = friendAcceptFlag;
		this.verifySuccessFlag = verifySuccessFlag;
		this.referFlag = referFlag;
		// All six flags and the user ID are assigned before this, so run reads the values the
		// caller passed.
		start();
	}

	@Override
	public void run() {
		super.run();
		// Each flag is boxed to an Integer; any int the caller passes is forwarded unchanged, with
		// no range check here.
		map.put("userID", userID);
		map.put("remarkFlag", remarkFlag);
		map.put("cheerFlag", cheerFlag);
		map.put("trackFlag", trackFlag);
		map.put("friendAcceptFlag", friendAcceptFlag);
		map.put("verifySuccessFlag", verifySuccessFlag);
		map.put("referFlag", referFlag);
		try {
			res = new Communication(
					Const.APP_URL + Const.NOTICE_SET, map).getWebResult();
			// The parsed string replaces the raw response in res before it is posted.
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

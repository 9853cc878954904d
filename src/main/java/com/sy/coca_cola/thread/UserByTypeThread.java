/*
 * Fetches one page of users of a given type on a background thread and hands the parsed list to
 * the caller's Handler. The constructor stores the query values and the handler, then starts the
 * thread itself. run fills the map inherited from BaseThread and sends it through Communication to
 * the USER_BY_TYPE address. It then parses the reply with UserByTypeParse and puts the list in
 * msg.obj before msg is sent.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.UserByTypeParse;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class UserByTypeThread extends BaseThread {
	private String userID;
	private String nickname;
	private int page;
	private int userType;
	private List<Personal> list;

	public UserByTypeThread(Handler mhandler, String userID, String nickname,
			int page, int userType) {
		this.userID = userID;
		this.nickname = nickname;
		this.page = page;
		this.userType = userType;
		// Every field is assigned before start(), because run reads them on the new thread as soon
		// as it begins.
		mHandler = mhandler;
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("nickName", nickname);
		map.put("userType", userType);
		map.put("pageIndex", page);
		try {
			res = new Communication(Const.APP_URL + Const.USER_BY_TYPE, map)
					.getWebResult();
			// 解析数据
			list = new UserByTypeParse(res).getList();
			msg.obj = list;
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

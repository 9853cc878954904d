/*
 * Fetches one page of a user's friends on one site on a worker thread and hands the parsed
 * FriendsInCo list to the handler. The constructor stores the query and starts the thread itself.
 * run fills the inherited parameter map, sends a GET, parses the reply and posts msg with what 1
 * from its finally block.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.entity.FriendsInCo;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.ColaFriendListParse;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class ColaFriendList extends BaseThread {
	// 某个微博站点上也在用可乐的好友
	private List<FriendsInCo> list;
	private String userID;
	private int site, page;

	public ColaFriendList(Handler mHandler, String userID, int site, int page) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.site = site;
		this.page = page;
		// start() comes last so run, on the new thread, sees every field already set.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("site", site);
		map.put("pageIndex", page);
		msg.what = 1;
		try {
			res = new Communication(Const.APP_URL + Const.COLA_FRIEND_LIST, map)
					.getWebResult();
			// The list becomes msg.obj only if both the request and the parse succeed.
			list = new ColaFriendListParse(res).getList();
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

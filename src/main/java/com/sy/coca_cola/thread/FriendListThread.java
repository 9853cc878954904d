/*
 * Loads one page of a user's friend list for a given site with a GET to the APP_URL plus
 * FRIEND_LIST address, on its own thread. The constructor saves the user, site and page, sets the
 * Handler, then starts the thread. run puts the three values in the map, reads the response and
 * turns it into a List of Friend with FriendListParse. That list is posted as msg.obj, with what
 * left at 0.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.entity.Friend;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.FriendListParse;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class FriendListThread extends BaseThread {
	private List<Friend> list;
	private String userID;
	private int site,page;

	public FriendListThread(Handler mhandler, String userID,int site,int page) {
		this.userID = userID;
		this.site = site;
		this.page = page;
		// Assigned before start so run can reach the Handler in its finally block.
		mHandler = mhandler;
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("site", site);
		// page is sent as given; any paging base, such as starting at 0 or 1, is left to the
		// caller and server.
		map.put("page",page);
		try {
			// Unlike most threads here, this one names TYPE_GET explicitly rather than using the
			// two-argument Communication constructor.
			res = new Communication(Communication.TYPE_GET,
					Const.APP_URL + Const.FRIEND_LIST, map).getWebResult();
			list = new FriendListParse(res).getList();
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

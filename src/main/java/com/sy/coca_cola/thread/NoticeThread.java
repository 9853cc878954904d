/*
 * Loads one page of a user's notices from the APP_URL plus MY_NOTICE address on a background
 * thread. The constructor stores the user and page and starts the thread. run builds the map,
 * reads the response and turns it into a List of Notice with NoticeListParse. That list goes out
 * as msg.obj with what left at 0.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.entity.Notice;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.NoticeListParse;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class NoticeThread extends BaseThread {
	private List<Notice> list;
	private String userID;
	private int page;

	public NoticeThread(Handler mHandler, String userID,int page) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.page = page;
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		// The page field is sent under the key pageIndex, the name the UGC list requests also use.
		map.put("pageIndex", page);
		try {
			res = new Communication(
					Const.APP_URL + Const.MY_NOTICE, map).getWebResult();
			// list holds the parsed result only long enough to place it in msg.obj.
			list = new NoticeListParse(res).getList();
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

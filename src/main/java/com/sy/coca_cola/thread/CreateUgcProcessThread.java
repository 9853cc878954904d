/*
 * Sends nine values about a UGC item as a POST to the APP_URL plus SHARE_CHEER_REMARK address on a
 * background thread, then reports the parsed result string to the given Handler under what 5. The
 * constructor copies its arguments into fields and starts the thread. run moves them into the
 * shared map in a fixed order, which the LinkedHashMap keeps. The response goes through
 * ResultParse before it reaches msg.obj.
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

public class CreateUgcProcessThread extends BaseThread {
	private String userID;
	private String ugcID;
	private int scrtType;
	private String scrtContent;
	private String site;
	private String picurl;
	private String nickname1;
	private String nickname2;
	private String nickname3;

	public CreateUgcProcessThread(Handler mHandler, String userID,
			String ugcID, int scrtType, String scrtContent, String site,
			String picurl, String nickname1, String nickname2, String nickname3) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.ugcID = ugcID;
		this.scrtType = scrtType;
		this.scrtContent = scrtContent;
		this.site = site;
		this.picurl = picurl;
		this.nickname1 = nickname1;
		this.nickname2 = nickname2;
		this.nickname3 = nickname3;
		// Starting the thread here means construction alone triggers the request; callers must not
		// call start again, or Thread throws IllegalThreadStateException.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("ugcID", ugcID);
		// The int is boxed to an Integer in the map, while the other values go in as Strings,
		// which LinkedHashMap accepts even when null.
		map.put("scrtType", scrtType);
		map.put("scrtContent", scrtContent);
		map.put("site", site);
		map.put("picurl", picurl);
		map.put("nickname1", nickname1);
		map.put("nickname2", nickname2);
		map.put("nickname3", nickname3);
		// Set before the try so the Handler can route the message whether the request succeeds or
		// fails.
		msg.what = 5;
		try {
			res = new Communication(Communication.TYPE_POST,
					Const.APP_URL + Const.SHARE_CHEER_REMARK, map).getWebResult();
			// res is overwritten with the parsed value, so the raw response is gone once parsing
			// succeeds.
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

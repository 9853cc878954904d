/*
 * Fetches the details of one UGC item for a user by POSTing the user and item IDs to the APP_URL
 * plus UGC_DETAIL address on a background thread. The constructor stores the IDs and starts the
 * thread. run builds the map and sends it. The parsed detail from UgcDetailParse becomes msg.obj,
 * tagged what 1.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.UgcDetailParse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class UgcDetailThead extends BaseThread {
	private String userID;
	private String ugcID;

	public UgcDetailThead(Handler mHandler, String userID, String ugcID) {
		this.mHandler = mHandler;
		this.ugcID = ugcID;
		this.userID = userID;
		// Both IDs are set before this call, so their order above does not matter.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("ugcID", ugcID);
		// Set before the try so the Handler receives what 1 even when the request or parse throws.
		msg.what = 1;
		try {
			res = new Communication(Communication.TYPE_POST,
					Const.APP_URL + Const.UGC_DETAIL, map).getWebResult();
			msg.obj = new UgcDetailParse(res).getU();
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

/*
 * Fetches a spread count for a user, province and type on its own thread and hands the parsed
 * result to the caller's Handler. The constructor stores the arguments and starts the thread at
 * once. run copies them into the shared map, gets the response for the APP_URL plus
 * COLA_SPREAD_COUNT address, parses it with ColaSpreadCountParse and sends the message tagged what
 * 4.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.ColaSpreadCountParse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class ColaSpreadCountThread extends BaseThread {
	private int type;
	private String userID;
	private String provinceName;

	public ColaSpreadCountThread(Handler mHandler, String userID,
			String provinceName, int type) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.provinceName = provinceName;
		this.type = type;
		// Thread.start makes every field written before it visible to run, so these assignments
		// must stay above this call.
		start();
	}

	@Override
	public void run() {
		// No Runnable was passed to the Thread, so this call does nothing.
		super.run();
		map.put("userID", userID);
		map.put("provinceName", provinceName);
		map.put("type", type);
		// Set before the try, so the message carries what 4 on both the success and the failure
		// path.
		msg.what = 4;
		try {
			res = new Communication(Const.APP_URL + Const.COLA_SPREAD_COUNT, map)
					.getWebResult();
			msg.obj = new ColaSpreadCountParse(res).getSpread();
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

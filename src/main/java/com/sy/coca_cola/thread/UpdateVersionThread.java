/*
 * Checks for an app update by sending the current version, a type and a channel to the APP_URL
 * plus UPDATE_VERSION address on a background thread. The constructor stores the version and
 * starts the thread. run fills the map and reads the response. VersionParse turns it into the
 * object posted as msg.obj, with what left at 0.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.VersionParse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateVersionThread extends BaseThread {
	private String version;

	public UpdateVersionThread(Handler mHandler, String version) {
		this.mHandler = mHandler;
		this.version = version;
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("version", version);
		// type is sent as the String "1", not as a boxed int as the other threads send numbers.
		map.put("type", "1");
		// The channel value is read from Const when run executes, not when the thread is
		// constructed.
		map.put("channel", Const.getTRACKING_CODE());
		try {
			res = new Communication(
					Const.APP_URL + Const.UPDATE_VERSION, map).getWebResult();
			msg.obj = new VersionParse(res).getVersion();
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

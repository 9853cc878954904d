/*
 * Fetches the province list on a worker thread and shares one parsed list two ways, as a static
 * cache and as the message object. run puts no parameters of its own into map before the GET, and
 * it posts msg from its finally block.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.CacheData;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.ProvinceParse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class ProvinceThread extends BaseThread {

	public ProvinceThread(Handler mHandler) {
		this.mHandler = mHandler;
		start();
	}

	@Override
	public void run() {
		super.run();
		msg.what = 3;
		try {
			// If the request or the parse throws, CacheData.listProvince keeps whatever it held
			// before.
			res = new Communication(Const.APP_URL + Const.PROVINCE, map).getWebResult();
			// 省份列表缓存在CacheData中, what 3 通知列表已到
			CacheData.listProvince = new ProvinceParse(res).getList();
			// The handler gets the very list object CacheData holds, so a change made through one
			// is seen through the other.
			msg.obj = CacheData.listProvince;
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

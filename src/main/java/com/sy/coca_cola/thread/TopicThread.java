package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.CacheData;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.TopicParse;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class TopicThread extends BaseThread {
	private String userID;
	private int type;// 1热议话题 2更多话题
	private int page;

	public TopicThread(Handler mHandler, String userID, int type, int page) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.type = type;
		this.page = page;
		start();
	}

	/**
	 * The topics are only put into CacheData and no message is sent: the handler passed in is that
	 * of whichever screen opened the search dialog, and none of them reads a topic reply.
	 */
	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("type", type);
		map.put("pageIndex", page);
		try {
			res = new Communication(Const.APP_URL + Const.TOPIC, map).getWebResult();
			List<String> list = new TopicParse(res).getList();
			if (type == 1) {
				CacheData.listHotTopic = list;
			} else if (type == 2) {
				CacheData.listMoreTopic = list;
			}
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
		}
	}
}

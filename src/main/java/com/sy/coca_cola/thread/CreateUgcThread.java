/*
 * Creates a UGC entry by POSTing ten author, nominee, topic, content and picture values to the
 * APP_URL plus UGC_CREATE address on a background thread. The constructor stores the values and
 * starts the thread. run builds the parameter map, sends it, and parses the reply with
 * CreateUgcParse. The result string becomes msg.obj. No what is assigned, so the Handler sees
 * Message's default of 0 and must tell this reply apart by other means.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;

import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.CreateUgcParse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class CreateUgcThread extends BaseThread {
	// 创建Ugc
	private String userID;
	private String authorName;
	private String nomineeName;
	private int site;
	private String topic;
	private String content;
	private int type;
	private String friendstr;
	private String pic;
	private String noword_pic;

	public CreateUgcThread(Handler mHandler, String userID,
			String authorName, String nomineeName, int site, String topic,
			String content, int type, String friendstr, String pic,
			String noword_pic) {
		this.mHandler = mHandler;
		this.userID = userID;
		this.authorName = authorName;
		this.nomineeName = nomineeName;
		this.site = site;
		this.topic = topic;
		this.content = content;
		this.type = type;
		this.friendstr = friendstr;
		this.pic = pic;
		this.noword_pic = noword_pic;
		// Fields are all assigned above this call, so run sees every value once the thread starts.
		start();
	}

	@Override
	public void run() {
		super.run();
		map.put("userID", userID);
		map.put("authorName", authorName);
		map.put("nomineeName", nomineeName);
		// The site field travels under the key nomineeFrom, so the field name and the server
		// parameter name differ here.
		map.put("nomineeFrom", site);
		map.put("topic", topic);
		map.put("content", content);
		map.put("type", type);
		map.put("friendstr", friendstr);
		map.put("pic", pic);
		map.put("noword_pic", noword_pic);
		try {
			res = new Communication(Communication.TYPE_POST,
					Const.APP_URL + Const.UGC_CREATE, map).getWebResult();
			// The parsed result goes into a local, leaving res holding the raw response.
			String result = new CreateUgcParse(res).getResult();
			// Writes the parsed result to standard output, which Android routes to logcat.
			System.out.println("result --- " + result);
			msg.obj = result;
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

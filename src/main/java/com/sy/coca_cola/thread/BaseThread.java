/*
 * Holds the state every worker subclass shares: an insertion-ordered parameter map, the raw
 * response, the Handler to notify and one Message.
 */
package com.sy.coca_cola.thread;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

public class BaseThread extends Thread {
	protected LinkedHashMap<String, Object> map;
	protected String res;
	protected Handler mHandler;
	protected Message msg;

	public BaseThread() {
		map = new LinkedHashMap<String, Object>();
		msg = new Message();
	}
}

/*
 * Holds process-wide state: the signed-in Personal restored from the "info" file at startup, the
 * photo being edited and its cache path, the chosen weibo friend, and a map manager set up once in
 * onCreate.
 */
package com.sy.coca_cola.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.FileUtil;

/**
 * 全局数据
 */
public class MyApplication extends Application {
	/**
	 * 登录用户, 未登录时为 null
	 */
	public Personal myinfo;
	/**
	 * 正在处理的照片
	 */
	public Uri mUri;
	public Bitmap mBitmap, mOriginal;
	/**
	 * Milliseconds that PhotoProcessActivity waits before showing mBitmap when its view is not
	 * laid out yet.
	 */
	public long mSleepTime = 1500;
	/**
	 * 选中的微博好友名和微博类型
	 */
	public String weibo_friend_name = "";
	public int site;
	/**
	 * 照片缓存文件
	 */
	public String CACHE_PATH;
	public BMapManager mBMapMan;
	public String mStrKey = "MAP_KEY_PLACEHOLDER";

	@Override
	public void onCreate() {
		super.onCreate();
		// 取回上次登录的用户
		myinfo = (Personal) FileUtil.readObject(this, "info");
		// A single fixed file on external storage, reused for each photo.
		CACHE_PATH = Environment.getExternalStorageDirectory() + "/coca_cola.jpg";
		// 地图管理器, 快乐地图离开时(onPause)要用到
		mBMapMan = new BMapManager(this);
		mBMapMan.init(mStrKey, new MyGeneralListener());
	}

	public Personal getMyinfo() {
		return myinfo;
	}

	public void setMyinfo(Personal myinfo) {
		this.myinfo = myinfo;
	}

	/**
	 * 地图SDK的网络与授权回调
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			// Only logs the codes; no state changes on network or permission errors.
			Log.d("MyGeneralListener", "onGetNetworkState: " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("MyGeneralListener", "onGetPermissionState: " + iError);
		}
	}
}

/*
 * Shows a two-page first-run guide, starts tracking with the code from Const, and begins loading
 * provinces and two topic lists through mHandler. The integer "first" in the "first" preferences
 * decides whether the guide is needed. A nonzero value goes straight to MainActivity. Skipping,
 * from the scroll listener or the button, stores 1 and goes there too.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.view.View;

import com.dratatec.interfac.OnSkipListener;
import com.dratatec.widget.ScrollLayout;
import com.madhouse.android.trackingcode.SmartmadTrackingCode;
import com.madhouse.android.trackingcode.SmartmadTrackingCodeListener;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.thread.ProvinceThread;
import com.sy.coca_cola.thread.TopicThread;

/**
 * 页面：新手引导
 * 
 */
public class BeginnerGuideActivity extends BaseActivity implements SmartmadTrackingCodeListener {
	private ScrollLayout layout_scroll;
	private int pageCount = 2;
	OnSkipListener skipListener=new OnSkipListener() {
		@Override
		public void getSkip() {
			doSkip();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beginnerguide);
		initWidget();
		initOther();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		layout_scroll = (ScrollLayout) findViewById(R.id.layout_scroll);
	}

	
	@Override
	public void initOther() {
		super.initOther();
		layout_scroll.init(pageCount,null, skipListener);
		SmartmadTrackingCode stc = SmartmadTrackingCode.getInstance();
		stc.setTrackingListener(this);
		String code = Const.getTRACKING_CODE();
		System.out.println(code);
		stc.startTracking(this, code);
		initData();
		judgeTimes();
	}
	
	private void initData(){
		// These threads start before judgeTimes, so they run even when the guide closes at once.
		new ProvinceThread(mHandler);
		new TopicThread(mHandler, getUserID(), 1, 1);
		new TopicThread(mHandler, getUserID(), 2, 1);
	}
	
	private void judgeTimes() {
		mSharedPreferences = getSharedPreferences("first", MODE_PRIVATE);
		int times = mSharedPreferences.getInt("first", 0);
		if(times != 0){
			startActivity(MainActivity.class);
			finish();
		}
	}
	
	
	public void on(View v) {
		doSkip();
	}
	
	private void doSkip() {
		// mSharedPreferences is set in judgeTimes, which initOther runs before any skip can
		// happen.
		mEditor = mSharedPreferences.edit();
		mEditor.putInt("first", 1);
		mEditor.commit();
		startActivity(MainActivity.class);
		finish();
	}
	
	/**
	 * 埋点回调
	 */
	@Override
	public void onTrackingStatus(int statusCode) {
		
	}
}

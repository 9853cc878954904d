/*
 * Confirmation screen: after waiting app.mSleepTime on a background thread, it shows app.mBitmap
 * in a PhotoView on the UI thread and links to the user's detail page or the improve page.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sy.coca_cola.widget.PhotoView;

public class SubmitSuccessActivity extends BaseActivity {
	private PhotoView mPhotoView;
	private RelativeLayout layout_improve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitsuccess);
		initWidget();
		initOther();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on each resume, so the improve prompt matches the current profile state when the
		// user returns.
		if(app.myinfo.isImproved()){
			layout_improve.setVisibility(View.GONE);
		}else {
			layout_improve.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mPhotoView = (PhotoView) findViewById(R.id.view_photo);
		layout_improve=(RelativeLayout) findViewById(R.id.layout_improve);
	}

	@Override
	public void initOther() {
		super.initOther();
		new Thread() {

			@Override
			public void run() {
				super.run();
				try {
					// The wait runs off the UI thread; the bitmap is then set through
					// runOnUiThread, because views may only be changed there.
					Thread.sleep(app.mSleepTime);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mPhotoView.setmBitmap(app.mBitmap);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}.start();

	}

	@Override
	public void onBackPressed() {
		// super finishes this screen, then MainActivity opens in its place.
		super.onBackPressed();
		startActivity(MainActivity.class);
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_again:
			// btn_again adds the "auto" extra to the user name; btn_my passes only the name.
			bundle.putString("uname", app.myinfo.getName());
			bundle.putString("auto", "auto");
			startActivity(PersonlDetailActivity.class, bundle);
			break;
		case R.id.btn_my:
			bundle.putString("uname", app.myinfo.getName());
			startActivity(PersonlDetailActivity.class, bundle);
			break;
		case R.id.btn_improve:
			startActivity(ImproveActivity.class);
			break;
		default:
			break;
		}
	}

}

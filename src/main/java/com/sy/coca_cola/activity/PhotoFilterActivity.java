/*
 * Lets the user preview colour filters on a photo held in the app object and keep one of them. The
 * screen reads app.mOriginal and app.mBitmap, shows the current bitmap after a short delay, and
 * rebuilds the preview from the original on each radio choice. Finishing writes the chosen bitmap
 * back to app.mBitmap, and back leaves it unchanged.
 */
package com.sy.coca_cola.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.sy.coca_cola.helper.MatrixFilter;
import com.sy.coca_cola.widget.PhotoView;

/**
 * 滤镜特效
 */
public class PhotoFilterActivity extends BaseActivity {
	private PhotoView mPhotoView;
	private Bitmap mOriginal, mBitmap;
	private RadioGroup rg_filter;
	private Uri mUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photofilter);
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
		mPhotoView = (PhotoView) findViewById(R.id.view_photo);
		rg_filter = (RadioGroup) findViewById(R.id.rg_filter);
	}

	@Override
	public void initOther() {
		super.initOther();
		rg_filter.setOnCheckedChangeListener(checkListener);
		mOriginal = app.mOriginal;
		mBitmap = app.mBitmap;

		// Measures the view with zero specs, which MeasureSpec reads as UNSPECIFIED, before any
		// bitmap is set.
		mPhotoView.measure(0, 0);
		showProgressDialog();
		// Waits mSleepTime on a background thread and then sets the bitmap through runOnUiThread,
		// because views may only be changed on the UI thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					sleep(mSleepTime);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dissmissProgressDialog();
							mPhotoView.setmBitmap(mBitmap);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Field initialisers run before onCreate, so this already holds 1500 ms when initOther uses
	 * it.
	 */
	private long mSleepTime = 1500;

	RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			getFilterBit(checkedId);
		}
	};

	private void getFilterBit(int checkedId) {
		if (checkedId == R.id.btn_original) {
			mBitmap = mOriginal;
		} else {
			// Filters always start from mOriginal, so picking a second filter replaces the first
			// one instead of stacking on it.
			MatrixFilter mf = new MatrixFilter(mOriginal, checkedId);
			mBitmap = mf.getBitmap();
		}
		mPhotoView.setmBitmap(mBitmap);
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_finish:
			app.mBitmap = mBitmap;
			finish();
			break;
		}
	}
}

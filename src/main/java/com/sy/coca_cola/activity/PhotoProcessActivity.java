/*
 * Photo editing hub: shows the shared app.mBitmap, offers the system crop action on app.mUri, and
 * links to filter, retake and friend selection. Results from crop and retake come back through
 * onActivityResult and reach the view on the next onResume.
 */
package com.sy.coca_cola.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.sy.coca_cola.widget.PhotoView;

/**
 * 页面：照片处理（裁剪、滤镜、重拍）
 * 
 */
public class PhotoProcessActivity extends BaseActivity {
	private PhotoView mPhotoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoprocess);
		initWidget();
		initOther();
	}

	/**
	 * 每次回到本页都显示 app.mBitmap，滤镜和裁剪的结果也放在那里；
	 * 已排好的本页立即换上，因为选择好友页缩放照片时回收了旧图；未排好时等 app.mSleepTime 再换
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A non-zero width means the view has been laid out.
		if (mPhotoView.getWidth() > 0) {
			mPhotoView.setmBitmap(app.mBitmap);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(app.mSleepTime);
					// setmBitmap touches the view, so the delayed call goes back to the UI thread.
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
	public void initWidget() {
		super.initWidget();
		mPhotoView = (PhotoView) findViewById(R.id.view_photo);
	}

	/**
	 * 裁剪系统图库中的原图 app.mUri
	 */
	private void doCrop() {
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(app.mUri, "image/*");
		it.putExtra("crop", "true");
		// return-data asks the crop activity to put the cropped bitmap in the result's "data"
		// extra.
		it.putExtra("return-data", true);
		startActivityForResult(it, 65283);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 65283) {
				// The working and original bitmaps both become the crop result, and the onResume
				// that follows displays it.
				app.mOriginal = app.mBitmap = (Bitmap) data.getParcelableExtra("data");
			} else {
				// 重拍：新照片另开一页处理
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_crop:
			doCrop();
			break;
		case R.id.btn_filter:
			startActivity(PhotoFilterActivity.class);
			break;
		case R.id.btn_retake:
			showCameraDialog();
			break;
		case R.id.btn_next:
			startActivity(ChooseFriendActivity.class);
			break;
		}
	}
}

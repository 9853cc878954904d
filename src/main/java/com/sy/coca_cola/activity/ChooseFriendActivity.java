/*
 * Runs the step where the user names one friend and writes a short message for the current photo.
 * On create it marks each social-network icon as on or off from the tokens in app.myinfo. It
 * scales the shared photo and stores the result back into app.mBitmap and app.mOriginal, then
 * shows it after a delay. An "on" icon opens ChooseWeiboFriendActivity, and the name picked there
 * comes back through app.weibo_friend_name and app.site, which are applied in onResume. Next
 * validates the input and forwards the name, content and site in the bundle to
 * ChooseTitleActivity.
 */
package com.sy.coca_cola.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.PhotoScale;
import com.sy.coca_cola.widget.PhotoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChooseFriendActivity extends BaseActivity {

	private PhotoView mPhotoView;
	private ImageView icon_sina, icon_ren, icon_tencent;
	private EditText et_name, et_content;
	private String name, content;
	private Bitmap mBitmap;
	/**
	 * The drawable ids double as on/off state for the click handler. The site value is copied from
	 * app.site on each resume and forwarded by doNext.
	 */
	private int sResId, rResId, tResId, site;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosefriend);
		initWidget();
		initOther();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name is read from the shared app field and then cleared, so a name picked on another
		// screen is applied only once. The field must not be null here.
		String name=app.weibo_friend_name;
		if(name.length()!=0){
			et_name.setText(name);
		}
		app.weibo_friend_name="";
		site = app.site;
		// A nonzero site makes the name field unfocusable, so a picked friend's name cannot be
		// edited by hand.
		if (site != 0) {
			et_name.setFocusable(false);
			et_name.setFocusableInTouchMode(false);
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();

		mPhotoView = (PhotoView) this.findViewById(R.id.view_photo);
		icon_sina = (ImageView) this.findViewById(R.id.icon_sina);
		icon_ren = (ImageView) this.findViewById(R.id.icon_ren);
		icon_tencent = (ImageView) this.findViewById(R.id.icon_tencent);
		et_name = (EditText) this.findViewById(R.id.et_friend);
		et_content = (EditText) this.findViewById(R.id.et_content);
	}

	@Override
	public void initOther() {
		super.initOther();
		// This runs before the first onResume, so a freshly created screen starts with site 0.
		app.site = 0;
		judgeWeibo();
		showProgressDialog();
		mBitmap = app.mBitmap;
		// The scaled bitmap replaces both the working copy and app.mOriginal. ChooseTitleActivity
		// composes from app.mBitmap and uploads app.mOriginal.
		Bitmap bit = new PhotoScale(mBitmap).scale();
		
		app.mOriginal=bit;
		app.mBitmap=bit;
		mBitmap=bit;
		// The photo is handed to the view only after sleeping app.mSleepTime on a worker thread.
		// The dialog is dismissed and the view updated on the UI thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(app.mSleepTime);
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

	private void judgeWeibo() {
		Personal info = app.myinfo;

		sResId = info.issToken() ? R.drawable.icon_sina_on
				: R.drawable.icon_sina_off;
		icon_sina.setImageResource(sResId);

		rResId = info.isrToken() ? R.drawable.icon_ren_on
				: R.drawable.icon_ren_off;
		icon_ren.setImageResource(rResId);

		tResId = info.istToken() ? R.drawable.icon_tencent_on
				: R.drawable.icon_tencent_off;
		icon_tencent.setImageResource(tResId);

	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			doNext();
			break;
		case R.id.icon_sina:
			// A click does something only when the icon shows its "on" drawable, that is, when
			// app.myinfo reported a token for that service.
			if (sResId == R.drawable.icon_sina_on) {
				// 微博类型：1 腾讯，2 新浪，3 人人
				bundle.putInt("weibo_type", 2);
				startActivity(ChooseWeiboFriendActivity.class, bundle);
			}
			
			break;
		case R.id.icon_ren:
			if (rResId == R.drawable.icon_ren_on){
				bundle.putInt("weibo_type", 3);
				startActivity(ChooseWeiboFriendActivity.class, bundle);
			}
			break;
		case R.id.icon_tencent:
			if (tResId == R.drawable.icon_tencent_on) {
				bundle.putInt("weibo_type", 1);
				startActivity(ChooseWeiboFriendActivity.class, bundle);
			}
			break;
		}
	}

	private void doSave(Bitmap mBitmap) {

		if (mBitmap != null) {
			File file = new File(app.CACHE_PATH);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	private void doNext() {
		if (checkInfo()) {
			bundle.putString("name", name);
			bundle.putString("content", content);
			bundle.putInt("site", site);
			startActivity(ChooseTitleActivity.class, bundle);
		}
	}

	private boolean checkInfo() {
		boolean flag = false;
		name = et_name.getText().toString().trim();
		content = et_content.getText().toString().trim();
		if (name.length() == 0) {
			toastShow("必须选一个好友");
		} else if (content.length() == 0) {
			toastShow("快乐内容不能为空");
		} else if (content.length() > 24) {
			toastShow("快乐内容不能大于24个字");
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
	}
}

/*
 * Settings page: six notification checkboxes mirror integer flags on the signed-in Personal, and
 * toggling any of them sends all six to the server through NotifySetThread. Only a "1" reply
 * copies the boxes back into the Personal and saves it under "info", the file MyApplication reads
 * at startup. The location box is kept locally in the map preferences. The update check replies
 * with a Version on the same handler.
 */
package com.sy.coca_cola.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.entity.Version;
import com.sy.coca_cola.helper.FileUtil;
import com.sy.coca_cola.thread.NotifySetThread;
import com.sy.coca_cola.thread.UpdateVersionThread;

/**
 * 页面：设置
 * 
 */
public class MainSettingsActivity extends BaseActivity {
	private CheckBox cb_remark, cb_cheer, cb_track, cb_friendAccept,
			cb_verifySuccess, cb_refer;// 消息通知
	private CheckBox cb_position;// 定位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_main);
		initWidget();
		initOther();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		cb_remark = (CheckBox) findViewById(R.id.cb_remark);
		cb_cheer = (CheckBox) findViewById(R.id.cb_cheer);
		cb_track = (CheckBox) findViewById(R.id.cb_track);
		cb_friendAccept = (CheckBox) findViewById(R.id.cb_friendAccept);
		cb_verifySuccess = (CheckBox) findViewById(R.id.cb_verifySuccess);
		cb_refer = (CheckBox) findViewById(R.id.cb_refer);
		cb_position = (CheckBox) findViewById(R.id.cb_position);
	}

	@Override
	public void initOther() {
		super.initOther();
		// Needs a signed-in user, since app.myinfo is dereferenced here.
		Personal per = app.myinfo;
		cb_remark.setChecked(per.getRemarkFlag() == 1);
		cb_cheer.setChecked(per.getCheerFlag() == 1);
		cb_track.setChecked(per.getTrackFlag() == 1);
		cb_friendAccept.setChecked(per.getFriendAcceptFlag() == 1);
		cb_verifySuccess.setChecked(per.getVerifySuccessFlag() == 1);
		cb_refer.setChecked(per.getReferFlag() == 1);
		// 与快乐地图共用：是否定位
		mSharedPreferences = getSharedPreferences("map", MODE_PRIVATE);
		// Defaults to on when the map preference was never written.
		cb_position.setChecked(mSharedPreferences.getBoolean("map", true));
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		// 版本更新返回Version，通知设置返回结果码
		if (msg.obj instanceof Version) {
			// A false return from showVersion is taken to mean no newer version exists.
			if (!showVersion((Version) msg.obj)) {
				toastShow("已是最新版本");
			}
		} else if ("1".equals(msg.obj)) {
			Personal per = app.myinfo;
			per.setRemarkFlag(getFlag(cb_remark));
			per.setCheerFlag(getFlag(cb_cheer));
			per.setTrackFlag(getFlag(cb_track));
			per.setFriendAcceptFlag(getFlag(cb_friendAccept));
			per.setVerifySuccessFlag(getFlag(cb_verifySuccess));
			per.setReferFlag(getFlag(cb_refer));
			FileUtil.saveObject(getApplicationContext(), per, "info");
			toastShow("设置成功");
		} else {
			// Any other reply lands here, including a null obj from a failed request.
			toastShow("设置失败");
		}
	}

	private int getFlag(CheckBox cb) {
		// Returns 1 for checked and 0 otherwise, the same encoding initOther reads.
		return cb.isChecked() ? 1 : 0;
	}

	private void doNotifySet() {
		showProgressDialog();
		// All six flags are sent together, whichever box was tapped.
		new NotifySetThread(mHandler, getUserID(), getFlag(cb_remark),
				getFlag(cb_cheer), getFlag(cb_track), getFlag(cb_friendAccept),
				getFlag(cb_verifySuccess), getFlag(cb_refer));
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.iv_settings1:
			startActivity(AccountSettingsActivity.class);
			break;
		case R.id.iv_settings2:
			startActivity(WeiboLinkActivity.class);
			break;
		case R.id.iv_settings3:
			startActivity(InviteWeiboFriendActivity.class);
			break;
		case R.id.iv_settings4:
			startActivity(LookForFriendActivity.class);
			break;
		case R.id.cb_remark:
		case R.id.cb_cheer:
		case R.id.cb_track:
		case R.id.cb_friendAccept:
		case R.id.cb_verifySuccess:
		case R.id.cb_refer:
			doNotifySet();
			break;
		case R.id.cb_position:
			// mSharedPreferences is the map preferences opened in initOther; this box makes no
			// server call.
			mEditor = mSharedPreferences.edit();
			mEditor.putBoolean("map", cb_position.isChecked());
			mEditor.commit();
			break;
		case R.id.tv_update:
			showProgressDialog();
			new UpdateVersionThread(mHandler, getVersionName());
			break;
		case R.id.tv_feedback:
			startActivity(FeedBackActivity.class);
			break;
		case R.id.tv_about:
			startActivity(AboutActivity.class);
			break;
		}
	}
}

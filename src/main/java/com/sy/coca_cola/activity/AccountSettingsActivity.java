/*
 * Lets the signed-in user edit name, signature and region, starting from the values held in
 * app.myinfo. Tapping the region field opens a province picker. The list comes from CacheData when
 * present; otherwise ProvinceThread fetches it and replies through mHandler as message 3. Saving
 * starts UpdateInfoThread, which replies as message 1. Only a result of "1" copies the fields into
 * app.myinfo and saves them with FileUtil.
 */
package com.sy.coca_cola.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.CacheData;
import com.sy.coca_cola.helper.FileUtil;
import com.sy.coca_cola.thread.ProvinceThread;
import com.sy.coca_cola.thread.UpdateInfoThread;

import java.util.List;

/**
 * 页面：账号设置
 * 
 */
public class AccountSettingsActivity extends BaseActivity {

	private EditText et_region, et_sign;
	private TextView et_name;
	private List<String> listProvince;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_account);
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
		et_region = (EditText) findViewById(R.id.et_region);
		et_name = (TextView) findViewById(R.id.et_name);
		et_sign = (EditText) findViewById(R.id.et_sign);
	}

	@Override
	public void initOther() {
		super.initOther();
		// app.myinfo is read without a null check, so this page expects a signed-in user.
		Personal my = app.myinfo;
		et_name.setText(my.getName());
		et_sign.setText(my.getSign());
		et_region.setText(my.getUserLocation());
	}

	public void on(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.et_region) {
			judgeListProvince();
		} else if (id == R.id.btn_save) {
			startLoad();
		} else if (id == R.id.btn_link) {
			startActivity(WeiboLinkActivity.class);
		}
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		// The thread reports back through mHandler to handMessage, where the base class closes the
		// progress dialog that super.startLoad opened.
		new UpdateInfoThread(mHandler, getUserID(), et_name.getText()
				.toString().trim(), et_sign.getText().toString().trim(),
				et_region.getText().toString().trim());
	}

	private void judgeListProvince() {
		listProvince = CacheData.listProvince;
		// A null cache means the provinces were never loaded. The picker then opens later, from
		// handMessage, once the thread answers.
		if (listProvince == null) {
			showProgressDialog();
			new ProvinceThread(mHandler);
		} else {
			chooseRegion();
		}
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		int id = msg.what;
		// 3: 省份列表返回, 1: 保存资料返回
		// A failed request brings a null msg.obj.
		if (id == 3 && msg.obj != null) {
			listProvince = (List<String>) msg.obj;
			chooseRegion();
		} else if (id == 1) {
			// The local copy changes only after the server accepts, so a failed save leaves
			// app.myinfo and the saved file as they were.
			if ("1".equals(msg.obj)) {
				toastShow("保存成功");
				app.myinfo.setName(et_name.getText().toString().trim());
				app.myinfo.setUserLocation(et_region.getText().toString()
						.trim());
				app.myinfo.setSign(et_sign.getText().toString().trim());
				FileUtil.saveObject(getApplicationContext(), app.myinfo,
						"info");
			} else {
				toastShow("保存失败");
			}
		}
	}

	private void chooseRegion() {
		// Dialog rows keep list order, so which indexes listProvince directly.
		String[] array = listProvince.toArray(new String[listProvince.size()]);
		ad = new AlertDialog.Builder(this).setItems(array,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						et_region.setText(listProvince.get(which));
						ad.dismiss();
					}
				}).create();
		ad.show();
	}
}

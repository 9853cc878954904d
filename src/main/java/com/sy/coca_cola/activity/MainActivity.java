/*
 * Home page: loads a UGC list into a gallery with a page indicator and checks for a newer version.
 * On each resume it may ask a Sina or QQ user once whether to follow the official weibo. Replies
 * from MainUgcThread, GuanzhuThread and UpdateVersionThread all come back through mHandler to
 * handMessage, keyed by msg.what.
 */
package com.sy.coca_cola.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.sy.coca_cola.adapter.Adapter_Main_Ugc;
import com.sy.coca_cola.dialog.FirstDialog;
import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.entity.Version;
import com.sy.coca_cola.thread.GuanzhuThread;
import com.sy.coca_cola.thread.MainUgcThread;
import com.sy.coca_cola.thread.UpdateVersionThread;
import com.sy.coca_cola.widget.ColaGallery;
import com.sy.coca_cola.widget.LayoutIndicator;
import com.sy.coca_cola.widget.Linearlayout_Ar;

import java.util.List;

/**
 * 页面：首页
 * 
 */
public class MainActivity extends BaseActivity {
	private ColaGallery gallery_ugc;
	private LayoutIndicator layout_indicator;
	private Linearlayout_Ar layout_ar;// 启动屏
	private FirstDialog mFirstDialog;
	private List<UGC> list;

	/**
	 * Reads list, which is set only once a what 1 reply arrives, so positions map onto the same
	 * list the adapter was given.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			bundle.putString("ugcID", list.get(position).getUgcId());
			startActivity(UgcDetailActivity.class, bundle);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initWidget();
		initOther();
	}

	@Override
	protected void onResume() {
		super.onResume();
		judgeFirst();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		gallery_ugc = (ColaGallery) findViewById(R.id.gallery_ugc);
		layout_indicator = (LayoutIndicator) findViewById(R.id.layout_indicator);
		layout_ar = (Linearlayout_Ar) findViewById(R.id.layout_ar);
	}

	@Override
	public void initOther() {
		super.initOther();
		// The indicator is attached before any data arrives, so bindData can size it when the list
		// comes in.
		gallery_ugc.setLayout_indicator(layout_indicator);
		gallery_ugc.setOnItemClickListener(listener);
		layout_ar.translate();
		startLoad();
		new UpdateVersionThread(mHandler, getVersionName());
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		new MainUgcThread(mHandler, getUserID(), 1, 1, 0, "", 0, "");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		// 1: 首页ugc, 2: 关注官方微博, 0: 版本更新
		// A failed request brings a null msg.obj and changes nothing.
		if (msg.what == 1 && msg.obj != null) {
			list = (List<UGC>) msg.obj;
			bindData();
		} else if (msg.what == 2) {
			if ("1".equals(msg.obj)) {
				toastShow("关注成功");
			} else {
				toastShow("关注失败");
			}
		} else if (msg.what == 0 && msg.obj != null) {
			showVersion((Version) msg.obj);
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		layout_indicator.init(list.size());
		gallery_ugc.setAdapter(new Adapter_Main_Ugc(this, list));
	}

	/**
	 * 首次登录：新浪、腾讯用户问一次是否关注官方微博。关注或不关注都记下，不再问；以后再说则下次进入首页再问
	 */
	private void judgeFirst() {
		// mFirstDialog is never cleared, so one activity instance asks at most once; after the
		// later choice the question comes back only in a new instance.
		if (app.getMyinfo() == null || mFirstDialog != null) {
			return;
		}
		mSharedPreferences = getSharedPreferences("first_login", MODE_PRIVATE);
		// The flag is keyed by user id, so each account on the device is asked separately.
		if (mSharedPreferences.getBoolean(getUserID(), false)) {
			return;
		}
		String site = app.getMyinfo().getMainSite();
		int type;
		if ("sina".equals(site)) {
			type = 1;
		} else if ("qq".equals(site)) {
			type = 2;
		} else {
			return;
		}
		mFirstDialog = new FirstDialog(this, R.style.CustomDialogStyle);
		mFirstDialog.show();
		mFirstDialog.init(type);
	}

	private void saveFirst() {
		// Uses the first_login preferences assigned in judgeFirst, which runs before the dialog
		// holding these buttons exists.
		mEditor = mSharedPreferences.edit();
		mEditor.putBoolean(getUserID(), true);
		mEditor.commit();
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_spceial:
			startActivity(SpecialreCommendationActivity.class);
			break;
		case R.id.btn_share:
			showCameraDialog();
			break;
		case R.id.btn_ok:// 首次登录：关注
			saveFirst();
			showProgressDialog();
			// The follow result comes back as what 2, where "1" means success.
			new GuanzhuThread(mHandler, getUserID());
			break;
		case R.id.btn_no:// 首次登录：不关注
			saveFirst();
			break;
		// Saves nothing, so judgeFirst may ask again.
		case R.id.btn_later:// 首次登录：以后再说
			break;
		}
	}
}

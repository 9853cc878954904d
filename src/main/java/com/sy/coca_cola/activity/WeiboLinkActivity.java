/*
 * Shows which of three external accounts are linked to the user and lets the user link or unlink
 * each one. initWeibo reads the token flags from app.myinfo, keeps the chosen logo drawable ids in
 * sResID, rResID and tResID, and sets each toggle image and tip from them. Tapping a toggle opens
 * AuthorizeActivity for an unlinked account or starts UnbindThread for a linked one. A "1" result
 * in handMessage clears the matching token, saves app.myinfo under "info" and redraws. The account
 * named by mainsite cannot be changed from this screen.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.FileUtil;
import com.sy.coca_cola.thread.UnbindThread;

public class WeiboLinkActivity extends BaseActivity {
	private ImageView btn_track_sina;
	private ImageView btn_track_ren;
	private ImageView btn_track_tencent;
	
	private ImageView logo_link_sina;
	private ImageView logo_link_ren;
	private ImageView logo_link_tencent;
	
	/** 新浪授权图片资源 **/
	private int sResID;
	/** 人人授权图片资源 **/
	private int rResID;
	/** 腾讯授权图片资源 **/
	private int tResID;
	/**
	 * Main-site name from the profile; on() compares it with "sina", "renren" and "qq" to lock
	 * that account's toggle.
	 */
	private String mainsite;
	
	private TextView tv_tips_sina, tv_tips_ren, tv_tips_tencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_link);
		initWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initOther runs on every resume so the icons are rebuilt from app.myinfo each time the
		// screen comes back to the front, for example after AuthorizeActivity closes.
		initOther();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		btn_track_sina = (ImageView) findViewById(R.id.btn_track_sina);
		btn_track_ren = (ImageView) findViewById(R.id.btn_track_ren);
		btn_track_tencent = (ImageView) findViewById(R.id.btn_track_tencent);

		logo_link_sina = (ImageView) findViewById(R.id.logo_link_sina);
		logo_link_ren = (ImageView) findViewById(R.id.logo_link_ren);
		logo_link_tencent = (ImageView) findViewById(R.id.logo_link_tencent);
		
		tv_tips_sina = (TextView) findViewById(R.id.tv_tips_sina);
		tv_tips_ren = (TextView) findViewById(R.id.tv_tips_ren);
		tv_tips_tencent = (TextView) findViewById(R.id.tv_tips_tencent);
	}

	@Override
	public void initOther() {
		super.initOther();
		initWeibo();
	}
	
	private void initWeibo() {
		Personal per = app.myinfo;
		mainsite = per.getMainSite();
		sResID = per.issToken() ? R.drawable.logo_link_sina_on : R.drawable.logo_link_sina_off;
		logo_link_sina.setImageResource(sResID);
		rResID = per.isrToken() ? R.drawable.logo_link_ren_on : R.drawable.logo_link_ren_off;
		logo_link_ren.setImageResource(rResID);
		tResID = per.istToken() ? R.drawable.logo_link_tencent_on : R.drawable.logo_link_tencent_off;
		logo_link_tencent.setImageResource(tResID);
		// The toggle shows the action that is available, not the state: a linked account gets
		// bg_link_off and hides its tip, and an unlinked one gets bg_link_on and shows its tip.
		if (sResID == R.drawable.logo_link_sina_on) {
			btn_track_sina.setImageResource(R.drawable.bg_link_off);
			tv_tips_sina.setVisibility(View.GONE);
		} else {
			btn_track_sina.setImageResource(R.drawable.bg_link_on);
			tv_tips_sina.setVisibility(View.VISIBLE);
		}
		if (rResID == R.drawable.logo_link_ren_on) {
			btn_track_ren.setImageResource(R.drawable.bg_link_off);
			tv_tips_ren.setVisibility(View.GONE);
		} else {
			btn_track_ren.setImageResource(R.drawable.bg_link_on);
			tv_tips_ren.setVisibility(View.VISIBLE);
		}
		if (tResID == R.drawable.logo_link_tencent_on) {
			btn_track_tencent.setImageResource(R.drawable.bg_link_off);
			tv_tips_tencent.setVisibility(View.GONE);
		} else {
			btn_track_tencent.setImageResource(R.drawable.bg_link_on);
			tv_tips_tencent.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		int what = msg.what;
		String result = (String) msg.obj;
		// The what codes 1, 2 and 3 clear the tencent, sina and ren tokens, the same numbers that
		// doTencentLink, doSinaLink and doRenLink pass to unBind. Any other what still saves and
		// redraws without changing a token.
		if ("1".equals(result)) {
			if (what == 1) {
				app.myinfo.settToken(false);
			} else if (what == 2) {
				app.myinfo.setsToken(false);
			} else if (what == 3) {
				app.myinfo.setrToken(false);
			}
			// Saving after the change keeps the stored "info" profile in step with app.myinfo, and
			// initWeibo then turns that logo off and shows bg_link_on again.
			FileUtil.saveObject(this, app.myinfo, "info");
			initWeibo();
		}
	}
	
	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_track_sina:
			// Tapping the main site's toggle does nothing, so it can be neither linked nor
			// unlinked here.
			if (!"sina".equals(mainsite)) {
				doSinaLink();
			}
			break;
		case R.id.btn_track_ren:
			if (!"renren".equals(mainsite)) {
				doRenLink();
			}
			break;
		case R.id.btn_track_tencent:
			if (!"qq".equals(mainsite)) {
				doTencentLink();
			}
			break;
		default:
			break;
		}
	}
	
	private void doRenLink() {
		// The logo drawable id decides the action. off means not linked, so the screen authorizes
		// with type 3 and a link_content holding the user id and status 1; on means it unbinds
		// with type 3.
		if (rResID == R.drawable.logo_link_ren_off) {
			bundle.putInt("authorize_type", 3);
			bundle.putString("link_content", "&coke_uid=" + getUserID() + "&status=1");
			startActivity(AuthorizeActivity.class, bundle);
		} else {
			unBind(3);
		}
	}
	
	private void doTencentLink() {
		// Same pattern as doRenLink, using type 1 for both authorizing and unbinding.
		if (tResID == R.drawable.logo_link_tencent_off) {
			bundle.putInt("authorize_type", 1);
			bundle.putString("link_content", "&coke_uid=" + getUserID() + "&status=1");
			startActivity(AuthorizeActivity.class, bundle);
		} else {
			unBind(1);
		}
	}
	
	private void doSinaLink() {
		// Same pattern as doRenLink, using type 2 for both authorizing and unbinding.
		if (sResID == R.drawable.logo_link_sina_off) {
			bundle.putInt("authorize_type", 2);
			bundle.putString("link_content", "&coke_uid=" + getUserID() + "&status=1");
			startActivity(AuthorizeActivity.class, bundle);
		} else {
			unBind(2);
		}
	}
	
	private void unBind(final int type) {
		super.startLoad();
		new UnbindThread(mHandler, getUserID(), type);
	}

}

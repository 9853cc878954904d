/*
 * Lets the user share a UGC image with a prefilled message and choose which linked accounts
 * receive it. judgeWeibo sets each of three account icons from the user's token flags, on()
 * toggles the icons the user may change, and on share calculateSite turns the lit icons into the
 * site string that startLoad sends through CreateUgcProcessThread. The drawable ids in sResId,
 * tResId and rResId are the selection state itself, so the icon shown and the choice sent always
 * agree. handMessage finishes the screen on a "1" result.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.thread.CreateUgcProcessThread;

import java.util.ArrayList;
import java.util.List;

public class UgcShareActivity extends BaseActivity {
	private UGC ugc;
	private SmartImageView iv_ugc;
	private EditText et_content;
	private ImageView icon_ren, icon_tencent, icon_sina;
	/**
	 * Current drawable id of each icon; calculateSite compares it with the matching _on drawable
	 * to decide whether that account is selected.
	 */
	private int rResId, tResId, sResId;
	private String mainsite;
	private Personal my;
	/**
	 * Filled by calculateSite just before startLoad reads it.
	 */
	private String site;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ugc_share);
		initWidget();
		initOther();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		iv_ugc = (SmartImageView) findViewById(R.id.iv_ugc);
		et_content = (EditText) findViewById(R.id.et_content);
		icon_sina = (ImageView) findViewById(R.id.icon_sina);
		icon_ren = (ImageView) findViewById(R.id.icon_ren);
		icon_tencent = (ImageView) findViewById(R.id.icon_tencent);
	}

	@Override
	public void initOther() {
		super.initOther();
		intent = getIntent();
		bundle = intent.getExtras();
		ugc = (UGC) bundle.getSerializable("ugc");
		iv_ugc.setImageUrl(ugc.getUgcUrl(), R.drawable.icon_default, R.drawable.icon_default);
		/** 判断主站点 **/
		my = app.myinfo;
		mainsite = my.getMainSite();
		judgeWeibo();
		// The prefilled text is built from the item's topic and nominee nickname, and the user may
		// edit it before sharing.
		et_content.setText("#" + ugc.getTopic() + "#" + " 你快乐吗？创造快乐，分享更多倍，来看看@" + ugc.getNomineeNickname()
				+ " 创造的快乐瞬间吧！加入我们，大声说出：#谁是你的快乐创造者#http://t.cn" + "zeltqzu" + "/x");
	}
	
	/**
	 * 判断微博
	 */
	private void judgeWeibo() {
		// An account starts selected only when the user holds a token for it; by the guards in
		// on(), an account without a token stays off.
		sResId = my.issToken() ? R.drawable.icon_sina_on : R.drawable.icon_sina_off;
		icon_sina.setImageResource(sResId);
		rResId = my.isrToken() ? R.drawable.icon_ren_on : R.drawable.icon_ren_off;
		icon_ren.setImageResource(rResId);
		tResId = my.istToken() ? R.drawable.icon_tencent_on : R.drawable.icon_tencent_off;
		icon_tencent.setImageResource(tResId);
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		new CreateUgcProcessThread(mHandler, getUserID(), ugc.getUgcId(), 1, et_content.getText().toString().trim(), site, ugc.getUgcUrl(), "", "", "");
	}
	
	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		String result = (String) msg.obj;
		if ("1".equals(result)) {
			toastShow("分享成功");
			finish();
		}
	}
	
	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			if (checkInfo()) {
				// calculateSite must run before startLoad so that site matches the icons at the
				// moment of the tap.
				calculateSite();
				startLoad();
			}
			break;
		case R.id.icon_sina:
			// The main site's icon stays at its initial token state, and an icon is toggled only
			// while its token flag is set.
			if (!mainsite.equals("sina") && my.issToken()) {
				// Flips between the two drawables: on becomes off, and a second tap turns it on
				// again.
				sResId = sResId == R.drawable.icon_sina_on ? R.drawable.icon_sina_off : R.drawable.icon_sina_on;
				icon_sina.setImageResource(sResId);
			}
			break;
		case R.id.icon_tencent:
			if (!mainsite.equals("qq") && my.istToken()) {
				tResId = tResId == R.drawable.icon_tencent_on ? R.drawable.icon_tencent_off : R.drawable.icon_tencent_on;
				icon_tencent.setImageResource(tResId);
			}
			break;
		case R.id.icon_ren:
			if (!mainsite.equals("renren") && my.isrToken()) {
				rResId = rResId == R.drawable.icon_ren_on ? R.drawable.icon_ren_off : R.drawable.icon_ren_on;
				icon_ren.setImageResource(rResId);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 计算site
	 */
	private void calculateSite() {
		// Codes are added in a fixed order, ren "2", tencent "3", sina "4", and joined with ";"
		// without a trailing separator. For example, ren and sina selected gives "2;4", and
		// nothing selected gives an empty string.
		List<String> list = new ArrayList<String>();
		if (rResId == R.drawable.icon_ren_on) {
			list.add("2");
		}
		if (tResId == R.drawable.icon_tencent_on) {
			list.add("3");
		}
		if (sResId == R.drawable.icon_sina_on) {
			list.add("4");
		}
		site = "";
		for (int i = 0; i < list.size(); i++) {
			site += list.get(i);
			if (i != list.size() - 1) {
				site += ";";
			}
		}
	}
	
	private boolean checkInfo() {
		// Unlike the remark screen, blank text here shows no toast; the tap simply does nothing.
		if (et_content.getText().toString().trim().length() == 0) {
			return false;
		}
		return true;
	}

}

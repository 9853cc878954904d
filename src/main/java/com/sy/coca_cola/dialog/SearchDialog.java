/*
 * A top-anchored, full-width search dialog whose three check boxes act as exclusive modes:
 * nickname, keyword and topic. Choosing topic reveals a panel with two grids, hot and more, filled
 * from the CacheData lists or, where a list is still null, requested through TopicThread with the
 * host activity's handler. The tab texts switch which grid shows, and the search button starts
 * SearchWaterFallActivity with the trimmed text and a type string placed in the activity's shared
 * bundle.
 */
package com.sy.coca_cola.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatec.R;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.activity.SearchWaterFallActivity;
import com.sy.coca_cola.adapter.Adapter_Search;
import com.sy.coca_cola.helper.CacheData;
import com.sy.coca_cola.thread.TopicThread;

@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
public class SearchDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	
	private CheckBox cb_key,cb_name,cb_topic;
	private TextView tv_more,tv_hot;
	private ImageView btn_search,iv_topic;
	private LinearLayout layout_topic;
	private GridView gv_hot,gv_more;
	private EditText et_content;
	
	private BaseActivity act;

	public SearchDialog(Context context, int theme) {
		super(context, theme);
		// The cast fails for any context that is not a BaseActivity; act supplies the handler,
		// user ID, bundle and activity launch used below.
		act = (BaseActivity) context;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_search);
		setCanceledOnTouchOutside(true);
		
		Window dialogWindow = getWindow();
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
		// Top gravity with the full screen width pins the dialog across the top edge, where the
		// SearchAnimation style plays.
		p.gravity = Gravity.TOP;
		p.width = d.getWidth(); //宽度设置为屏幕
		dialogWindow.setAttributes(p);
		dialogWindow.setWindowAnimations(R.style.SearchAnimation);
		
		initWidget();
		// initOther attaches listeners to the fields initWidget sets, so it must run second.
		initOther();
	}
	
	/**********对控件的其他设置&操作**********/
	private void initOther() {
		cb_key.setOnCheckedChangeListener(this);
		cb_name.setOnCheckedChangeListener(this);
		cb_topic.setOnCheckedChangeListener(this);
		iv_topic.setOnClickListener(this);
		tv_hot.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}
	
	/**********初始化控件**********/
	private void initWidget() {
		cb_key = (CheckBox) findViewById(R.id.cb_key);
		cb_name = (CheckBox) findViewById(R.id.cb_name);
		cb_topic = (CheckBox) findViewById(R.id.cb_topic);
		
		iv_topic = (ImageView) findViewById(R.id.iv_topic);
		
		layout_topic = (LinearLayout) findViewById(R.id.layout_topic);
		
		tv_hot = (TextView) findViewById(R.id.tv_hot);
		tv_more = (TextView) findViewById(R.id.tv_more);
		
		gv_hot = (GridView) findViewById(R.id.gv_hot);
		gv_more = (GridView) findViewById(R.id.gv_more);
		
		btn_search = (ImageView) findViewById(R.id.btn_search);

		et_content = (EditText) findViewById(R.id.et_search);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Unchecking the other boxes calls back here with isChecked false, which every branch
		// ignores, so there is no loop; unchecking a box by hand changes nothing else and leaves
		// the panel as it was.
		if (id == R.id.cb_name) {
			if (isChecked) {
				cb_key.setChecked(false);
				cb_topic.setChecked(false);
				layout_topic.setVisibility(View.GONE);
			}
		} else if (id == R.id.cb_key) {
			if (isChecked) {
				cb_name.setChecked(false);
				cb_topic.setChecked(false);
				layout_topic.setVisibility(View.GONE);
			}
		} else if (id == R.id.cb_topic) {
			if (isChecked) {
				cb_key.setChecked(false);
				cb_name.setChecked(false);
				layout_topic.setVisibility(View.VISIBLE);
				if (CacheData.listHotTopic != null) {
					gv_hot.setAdapter(new Adapter_Search(act, CacheData.listHotTopic));
				} else {
					// The grid is not filled here; the thread is handed act.mHandler, with 1 as
					// the third argument for the hot list and 2 below for the more list.
					new TopicThread(act.mHandler, act.getUserID(), 1, 1);
				}
				if (CacheData.listMoreTopic != null) {
					gv_more.setAdapter(new Adapter_Search(act, CacheData.listMoreTopic));
				} else {
					new TopicThread(act.mHandler, act.getUserID(), 2, 1);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_topic) {
			dismiss();
		} else if (id == R.id.tv_hot) {
			// The selected tab is white on black and the other black on white.
			setOn(tv_hot);
			setOff(tv_more);
			gv_hot.setVisibility(View.VISIBLE);
			gv_more.setVisibility(View.GONE);
		} else if (id == R.id.tv_more) {
			setOn(tv_more);
			setOff(tv_hot);
			gv_hot.setVisibility(View.GONE);
			gv_more.setVisibility(View.VISIBLE);
		} else if (id == R.id.btn_search) {
			// A search needs non-empty trimmed text plus the nickname or keyword box; with topic
			// checked nothing starts. For example, "ab " under nickname gives content "ab" and
			// type "nickname".
			String content = et_content.getText().toString().trim();
			if (cb_name.isChecked() && content.length() != 0) {
				act.bundle.putString("content", content);
				act.bundle.putString("type", "nickname");
				act.startActivity(SearchWaterFallActivity.class, act.bundle);
			}
			if (cb_key.isChecked() && content.length() != 0) {
				act.bundle.putString("content", content);
				act.bundle.putString("type", "key");
				act.startActivity(SearchWaterFallActivity.class, act.bundle);
			}
		}
	}

	private void setOff(TextView tv) {
		tv.setTextColor(Color.BLACK);
		tv.setBackgroundColor(Color.WHITE);
	}

	private void setOn(TextView tv) {
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.BLACK);
	}
}

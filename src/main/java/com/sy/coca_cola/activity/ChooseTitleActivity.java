/*
 * Runs the final step of a nomination. It composes the photo with the nominee name and content
 * received from ChooseFriendActivity and shows it after a delay. The user then picks or types a
 * topic, optionally adds friends, and must accept a protocol. Friends are picked in
 * ChooseColaFriendActivity and taken from CacheData.map on each resume, then rendered as removable
 * tags. Submit sends the user, the names, the topic, a semicolon-joined friend list and both the
 * composed and the original image as Base64 through CreateUgcThread. The reply string in
 * handMessage decides whether the success screen opens.
 */
package com.sy.coca_cola.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatec.tools.Base64;
import com.dratatec.tools.ImageUtils;
import com.sy.coca_cola.dialog.ProtocolDialog;
import com.sy.coca_cola.helper.CacheData;
import com.sy.coca_cola.helper.PhotoProcess;
import com.sy.coca_cola.thread.CreateUgcThread;
import com.sy.coca_cola.widget.PhotoView;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChooseTitleActivity extends BaseActivity {

	private TextView tv_protocol;
	private PhotoView mPhotoView;
	private CheckBox cb_protocol;
	private String nomineeName, content, topic, friendStr;
	private EditText et_topic;
	private LinearLayout layout_name;
	private Bitmap mBitmap;
	/**
	 * titleIndex is 0 when no preset topic is selected and 1 to 4 for the matching topic button.
	 */
	private int titleIndex, site;
	private Button btn_topic1, btn_topic2, btn_topic3, btn_topic4;
	/**
	 * This map is owned by this screen once taken from the cache. Tag clicks remove names from it,
	 * and calculatorFriendStr reads it at submit.
	 */
	private Map<String, String> map = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosetitle);
		initWidget();
		initOther();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty cached selection replaces the current one wholesale instead of merging. The
		// cache is then reset to a new map, so later removals here do not touch it and the same
		// selection is not re-applied on the next resume.
		if (CacheData.map.keySet().toArray().length != 0) {
			map = CacheData.map;
			CacheData.map = new LinkedHashMap<String, String>();
		}
		// The tags are rebuilt from the map on every resume, so returning to the screen never
		// duplicates them.
		layout_name.removeAllViews();
		showName();
	}

	private void showName() {
		for (String key : map.keySet()) {
			// 显示界面
			chooseFriend(key);
		}
	}

	private void chooseFriend(final String name) {

		final LinearLayout l = (LinearLayout) getLayoutInflater().inflate(
				R.layout.item_snsfriend, null);
		TextView tv = (TextView) l.findViewById(R.id.tv_snsfriend);
		tv.setText(name);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_name.removeView(l);
				map.remove(map.get(name));
			}
		});
		layout_name.addView(l);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_protocol = (TextView) this.findViewById(R.id.tv_protocol);
		mPhotoView = (PhotoView) this.findViewById(R.id.view_photo);
		cb_protocol = (CheckBox) this.findViewById(R.id.cb_protocol);
		et_topic = (EditText) this.findViewById(R.id.et_topic);
		layout_name = (LinearLayout) this.findViewById(R.id.layout_name);
		btn_topic1 = (Button) this.findViewById(R.id.btn_topic1);
		btn_topic3 = (Button) this.findViewById(R.id.btn_topic3);
		btn_topic2 = (Button) this.findViewById(R.id.btn_topic2);
		btn_topic4 = (Button) this.findViewById(R.id.btn_topic4);
	}

	@Override
	public void initOther() {
		super.initOther();

		intent = getIntent();
		bundle = intent.getExtras();
		setProtocol();
        nomineeName = bundle.getString("name");
        content = bundle.getString("content");
        site = bundle.getInt("site");
		showProgressDialog();
		// app.mBitmap holds the photo scaled in ChooseFriendActivity. The composed result is kept
		// locally until doSubmit publishes it.
		mBitmap = new PhotoProcess(this, app.mBitmap, nomineeName, content)
				.getBitmap();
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
		
		tv_protocol.setOnClickListener(on);

	}
	
	View.OnClickListener on=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProtocolDialog dialog=new ProtocolDialog(ChooseTitleActivity.this, R.style.CustomDialogStyle);
			dialog.show();
			dialog.initContent(getString(R.string.tv_xxx58), getString(R.string.tv_xxx57));
		}
	};
	
	private void setProtocol(){
		String text=getResources().getString(R.string.tv_xxx6);
		SpannableString ss=new SpannableString(text);
		// The span covers characters 7 to 10 of tv_xxx6. The string must have at least 11
		// characters, or setSpan throws IndexOutOfBoundsException.
		ss.setSpan(new ForegroundColorSpan(Color.RED), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new UnderlineSpan(), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_protocol.setText(ss);
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (checkInfo()) {
				doSubmit();
			}
			break;
		case R.id.btn_topic1:
			chooseTitle(1);
			break;
		case R.id.btn_topic2:
			chooseTitle(2);
			break;
		case R.id.btn_topic3:
			chooseTitle(3);
			break;
		case R.id.btn_topic4:
			chooseTitle(4);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_choose:
			startActivity(ChooseColaFriendActivity.class);
			break;
		case R.id.btn_last:
			finish();
			break;
		}
	}

	private void chooseTitle(int index) {
		// Pressing the selected button again deselects it. For example, with titleIndex at 2,
		// pressing 2 sets it to 0 and clears the topic, while pressing 3 selects 3.
		if (titleIndex != index) {
			titleIndex = index;
		} else {
			titleIndex = 0;
		}

		setTitles(titleIndex);
	}

	private void setTitles(int index) {

		// Index 0 clears the topic, and 1 to 4 overwrite it with the preset text. Text typed by
		// hand stays until a preset button is pressed.
		if (index == 0) {
			et_topic.setText("");
			btn_topic1.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic2.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic3.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic4.setBackgroundResource(R.drawable.bg_topic_off);
		} else if (index == 1) {
			btn_topic1.setBackgroundResource(R.drawable.bg_topic_on);
			btn_topic2.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic3.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic4.setBackgroundResource(R.drawable.bg_topic_off);
			et_topic.setText("快乐好友聚");
		}else if(index==2){
			btn_topic1.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic2.setBackgroundResource(R.drawable.bg_topic_on);
			btn_topic3.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic4.setBackgroundResource(R.drawable.bg_topic_off);
			et_topic.setText("周末快乐聚");
		}else if(index==3){
			btn_topic1.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic2.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic3.setBackgroundResource(R.drawable.bg_topic_on);
			btn_topic4.setBackgroundResource(R.drawable.bg_topic_off);
			et_topic.setText("烟火贺新年");
		}else if(index==4){
			btn_topic1.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic2.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic3.setBackgroundResource(R.drawable.bg_topic_off);
			btn_topic4.setBackgroundResource(R.drawable.bg_topic_on);
			et_topic.setText("新年乐重逢");
		}
	}

	private boolean checkInfo() {
		boolean flag = false;
		topic = et_topic.getText().toString().trim();
		
		if (topic.length() == 0) {
			toastShow("话题不能为空");
		} else if (!cb_protocol.isChecked()) {
			toastShow("必须同意协议才能提名快乐");
		} else {
			flag = true;
		}
		return flag;
	}

	private void doSubmit() {
		showProgressDialog();
		// Publishing the composed image in app.mBitmap leaves app.mOriginal holding the scaled
		// photo from ChooseFriendActivity, which is sent as the second image.
		app.mBitmap = mBitmap;
		calculatorFriendStr();

		new CreateUgcThread(mHandler, getUserID(), app.myinfo.getName(),
				nomineeName, site, topic, content, 1, friendStr,
				getPic(mBitmap), getPic(app.mOriginal));
	}

	// 拼接所选好友名，以分号分隔
	private void calculatorFriendStr() {
		friendStr = "";
		for (String key : map.keySet()) {
			// Every name is followed by a semicolon, so names A and B give "A;B;". With no friends
			// chosen the string stays empty.
			friendStr += key + ";";
		}
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		String res = (String) msg.obj;

		// Replies "1" and "2" both open the success screen and differ only in the improved flag.
		// Any other reply, or none (null) when the request failed, does nothing here.
		if ("1".equals(res)) {
			app.myinfo.setImproved(false);
			startActivity(SubmitSuccessActivity.class);
		} else if ("2".equals(res)) {
			app.myinfo.setImproved(true);
			startActivity(SubmitSuccessActivity.class);
		}
	}

	private String getPic(Bitmap bit) {

		ImageUtils ins = new ImageUtils(bit);
		byte[] pic = ins.Bitmap2Bytes();
		// Bitmap2Bytes turns the image into bytes, and Base64 turns those into the text form that
		// CreateUgcThread sends.
		return Base64.encode(pic);
	}
}

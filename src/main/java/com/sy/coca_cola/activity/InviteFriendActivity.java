package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.coca_cola.thread.InviteFriendThread;

public class InviteFriendActivity extends BaseActivity{
	
	private EditText et_content;
	private TextView tv_limit;
	
	private int site;
	
	TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Remaining count is limit minus current length, e.g. 30 characters typed gives 70.
			// Nothing here caps the text, so past limit the count shows below zero.
			tv_limit.setText("还可以输入"+(limit-s.length())+"字");
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		public void afterTextChanged(Editable s) {}
	};
	/**
	 * Declared after the watcher but read only when the text changes, so the order of these field
	 * initialisers does not matter.
	 */
	private int limit=100;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_invite);
		initWidget();
		initOther();
	}
	public void initWidget() {
		super.initWidget();
		et_content=(EditText)findViewById(R.id.et_content);
		tv_limit=(TextView)findViewById(R.id.tv_limit);
	}
	public void initOther() {
		super.initOther();
		
		et_content.addTextChangedListener(mTextWatcher);
		
		intent = getIntent();
		bundle = intent.getExtras();
		
		String content = bundle.getString("invite_content");
		site=bundle.getInt("site");
		
		// When started from InviteWeiboFriendActivity, content is the run of "@name" entries built
		// in its doNext.
		et_content.setText("平时数你们最会找乐子"+content+" 我发现了一个时刻都有快乐进发的地方：http://share.example 快和我一起加入可口可乐快乐圈，分享快乐，创造快乐吧#快乐中国创造#");
	}
	@Override
	protected void startLoad() {
		super.startLoad();
		new InviteFriendThread(mHandler, getUserID(), site, et_content.getText().toString().trim(), 3, "", "");
	}
	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		String result=(String)msg.obj;
		// Only "1" counts as success; any other result, or none (null), leaves the screen without
		// feedback.
		if("1".equals(result)){
			toastShow("邀请成功");
			startActivity(MainSettingsActivity.class);
		}
	}

	public void on(View v) {
		final int ID = v.getId();
		if (ID == R.id.btn_sure){
			if(et_content.getText().toString().trim().length()!=0){
				startLoad();
			}
			else{
			    toastShow("邀请内容不能为空");
			}
		}
		else if (ID == R.id.btn_back){
			finish();
		}
	}
	 
}

/*
 * Sends the typed feedback with the user ID through FeedBackThread once checkInfo finds it
 * non-blank. handMessage treats a reply of "1" as success, showing a toast and closing; any other
 * reply shows a failure toast and keeps the screen open for another try.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.sy.coca_cola.thread.FeedBackThread;

public class FeedBackActivity extends BaseActivity {
	private EditText et_content;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_feedback);
		initWidget();
		initOther();
	}

	public void initWidget() {
		super.initWidget();
		et_content = (EditText) findViewById(R.id.et_content);
	}

	public void initOther() {
		super.initOther();

	}

	protected void startLoad() {
		super.startLoad();
		// checkInfo already rejected text that is blank after trimming, so the sent text is never
		// empty.
		new FeedBackThread(mHandler, getUserID(), et_content.getText()
				.toString().trim());
	}

	protected void handMessage(Message msg) {
		super.handMessage(msg);
		String result = (String) msg.obj;
		// Comparing from the literal also counts a null reply as failure.
		if ("1".equals(result)) {
			toastShow("意见反馈成功");
			finish();
		} else {
			toastShow("意见反馈失败");
		}
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_send:
			if(checkInfo()){
				startLoad();
			}
			break;
		default:
			break;
		}

	}

	private boolean checkInfo(){
		boolean flag=true;
		if (et_content.getText().toString().trim().length()==0) {
			flag=false;
			toastShow("反馈内容不能为空");
		}
		return flag;
	}
}

/*
 * Shows the image of the UGC passed in the "ugc" extra and lets the user post a text comment on
 * it. Tapping the remark button checks that the text is not blank, then startLoad hands the user
 * id, item id, trimmed text and image URL to CreateUgcProcessThread along with mHandler.
 * handMessage closes the screen once a "1" result arrives.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.thread.CreateUgcProcessThread;

public class UgcRemarkActivity extends BaseActivity {
	private UGC ugc;
	private SmartImageView iv_ugc;
	private EditText et_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ugc_remark);
		initWidget();
		initOther();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		iv_ugc = (SmartImageView) findViewById(R.id.iv_ugc);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	public void initOther() {
		super.initOther();
		intent = getIntent();
		bundle = intent.getExtras();
		// The caller must put a serializable UGC under "ugc", and startLoad reads ugc, so
		// initOther has to run before any tap.
		ugc = (UGC) bundle.getSerializable("ugc");
		iv_ugc.setImageUrl(ugc.getUgcUrl(), R.drawable.icon_default, R.drawable.icon_default);
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		// The arguments 3 and "1" and the three empty strings are the same for every comment; only
		// the user id, item id, text and image URL vary.
		new CreateUgcProcessThread(mHandler, getUserID(), ugc.getUgcId(), 3, et_content.getText().toString().trim(), 1+"", ugc.getUgcUrl(), "", "", "");
	}
	
	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		String result = (String) msg.obj;
		// Any result other than "1" leaves the screen open with the typed text kept, so the user
		// can retry.
		if ("1".equals(result)) {
			toastShow("评论成功");
			finish();
		}
	}
	
	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_remark:
			if (checkInfo()) {
				startLoad();
			}
			break;
		default:
			break;
		}
	}
	
	private boolean checkInfo() {
		// Text made only of spaces counts as empty because it is trimmed, the same trimming
		// startLoad applies before sending.
		if (et_content.getText().toString().trim().length() == 0) {
			toastShow("请输入评论内容");
			return false;
		}
		return true;
	}

}

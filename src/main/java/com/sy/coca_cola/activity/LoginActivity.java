package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.view.View;

import com.sy.coca_cola.widget.FooterActivity;
import com.sy.coca_cola.widget.HeaderActivity;

public class LoginActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initWidget();
		initOther();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	public void initWidget() {
		super.initWidget();
	}
	public void initOther() {
		super.initOther();
		header = new HeaderActivity(this, GONE);
		// A footer failure is only logged, so the login screen still opens.
		try {
			footer = new FooterActivity(this, GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void on(View view) {
		int ID = view.getId();
		if (ID == R.id.btn_skip) {
			finish();
			overridePendingTransition(R.anim.not_moviong, R.anim.login_exit);
		} else if (ID == R.id.btn_sina) {
			// authorize_type codes differ from the site codes used elsewhere: sina is 2 here but 4
			// as a site, renren 3 against 2, tencent 1 against 3.
			bundle.putInt("authorize_type", 2);
			startActivity(AuthorizeActivity.class, bundle);
			// Finishing after the launch keeps the login screen off the back stack.
			finish();
		} else if (ID == R.id.btn_ren) {
			bundle.putInt("authorize_type", 3);
			startActivity(AuthorizeActivity.class, bundle);
			finish();
		} else if (ID == R.id.btn_tencent) {
			bundle.putInt("authorize_type", 1);
			startActivity(AuthorizeActivity.class, bundle);
			finish();
		}
	}
}

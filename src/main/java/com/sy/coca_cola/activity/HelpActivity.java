/*
 * Shows the help layout; the back button, routed through on, closes the page.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 页面：帮助
 * 
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initWidget();
		initOther();
	}

	public void on(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}

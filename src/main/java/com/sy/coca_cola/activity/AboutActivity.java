/*
 * Shows the about page: initWidget finds the address view, and initOther fills it with a string
 * resource whose characters 3 to 23 are drawn red and underlined. The on handler closes the page.
 */
package com.sy.coca_cola.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 页面：关于
 * 
 */
public class AboutActivity extends BaseActivity {
	
	private TextView tv_address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_about);
		initWidget();
		initOther();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		tv_address = (TextView)findViewById(R.id.tv_address);
	}
	
	@Override
	public void initOther() {
		super.initOther();
		setAddress();
	}
	
	private void setAddress() {
		String protocol = getResources().getString(R.string.tv_xxx35);
		SpannableString ss = new SpannableString(protocol);
		// The span runs from index 3 up to but not including 24, so the resource text needs at
		// least 24 characters or setSpan throws.
		ss.setSpan(new ForegroundColorSpan(Color.RED), 3, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new UnderlineSpan(), 3, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_address.setText(ss);
	}
	
	public void on(View on) {
		finish();
	}
}

/*
 * Shows a title and a text, with a back button that closes the dialog.
 */
package com.sy.coca_cola.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratatec.R;

/**
 * 协议内容。须在 show() 之后调用 initContent
 */
public class ProtocolDialog extends Dialog implements View.OnClickListener {

	private TextView tv_title, tv_content;

	public ProtocolDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_protocol);
		// These views are found only in onCreate, which runs on the first show, so calling
		// initContent before that would hit null fields.
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	public void initContent(String title, String content) {
		tv_title.setText(title);
		tv_content.setText(content);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so any click here closes the dialog.
		dismiss();
	}
}

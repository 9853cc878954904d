/*
 * A non-cancelable dialog with three image buttons, each of which hands the clicked view to
 * MainActivity.on and then closes the dialog.
 */
package com.sy.coca_cola.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dratatec.R;
import com.sy.coca_cola.activity.MainActivity;

public class FirstDialog extends Dialog implements View.OnClickListener {

	private MainActivity act;
	private ImageView btn_ok,btn_no,btn_later;
	
	public FirstDialog(Context context,int theme) {
		super(context, theme);
		// The context must be a MainActivity, or this cast throws.
		act = (MainActivity) context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_first_login);
		initWidget();
		setCancelable(false);
	}
	
	/**
	 * Uses btn_ok, which exists only after onCreate, so call this once the dialog is shown; types
	 * other than 1 and 2 keep the layout's image.
	 */
	public void init(int type){
		if (type==1) {
			btn_ok.setImageResource(R.drawable.btn_dialog_first_ok);
		}else if (type==2) {
			btn_ok.setImageResource(R.drawable.btn_dialog_first_qq_ok);
		}
	}

	/****初始化控件****/
	private void initWidget()
	{
		btn_ok = (ImageView) findViewById(R.id.btn_ok);
		btn_no = (ImageView) findViewById(R.id.btn_no);
		btn_later = (ImageView) findViewById(R.id.btn_later);
		
		btn_ok.setOnClickListener(this);
		btn_no.setOnClickListener(this);
		btn_later.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		act.on(v);
		dismiss();
	}

}

package com.sy.coca_cola.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.dratatec.R;

public class MenuPopup extends PopupWindow {
	private LayoutInflater mLayoutInflater;
	private View parent;
	private Activity act;
	
	public MenuPopup(Activity act) {
		this.act = act;
		mLayoutInflater = act.getLayoutInflater();

	}
	/**
	 * Fills this popup with its content and size and returns it; init() and show() need that, so
	 * call this first.
	 */
	public PopupWindow getInstance(){
		parent = mLayoutInflater.inflate(
				R.layout.dialog_settings_popupwindow, null);
		setContentView(parent);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		return this;
	}
	public void init(){
		// Any touch on the content closes the popup.
		getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setFocusable(false);
				dismiss();
				return true;
			}
		});
	}
	
	public void show(){
		setOutsideTouchable(true);
		setFocusable(true);
		update();
		// Shown in the activity's window: its own content is in no window until then.
		showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}

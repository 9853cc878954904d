package com.sy.coca_cola.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.dratatec.R;

public class MenuPopup extends PopupWindow {
	private LayoutInflater mLayoutInflater;
	private View parent;
	
	public MenuPopup(Activity act) {
		mLayoutInflater = act.getLayoutInflater();

	}
	/**
	 * Returns a new PopupWindow rather than this one, but sets parent, which show() needs, so call
	 * this first.
	 */
	public PopupWindow getInstance(){
		parent = mLayoutInflater.inflate(
				R.layout.dialog_settings_popupwindow, null);
		return new PopupWindow(parent, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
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
		showAsDropDown(parent, parent.getTop(), 0);
	}
}

/*
 * Wires an activity's footer menu button to a popup holding six navigation buttons and a two-page
 * scroll layout with left and right arrows. The constructor finds the footer button, inflates the
 * popup layout and hooks up the six menu buttons. It calls init only when visibility is VISIBLE;
 * init registers the remaining listeners and builds the PopupWindow. Tapping the footer button
 * hides it and shows the popup, and onDismiss shows it again. Arrow taps and swipes both go
 * through showIcon to keep the arrow icons in step with the page.
 */
package com.sy.coca_cola.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dratatec.R;
import com.dratatec.interfac.OnMoveToListener;
import com.dratatec.widget.ScrollLayout;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.activity.HappyMapActivity;
import com.sy.coca_cola.activity.HelpActivity;
import com.sy.coca_cola.activity.MainActivity;
import com.sy.coca_cola.activity.MainSettingsActivity;
import com.sy.coca_cola.activity.MyNoticeActivity;

/**
 * @ClassName: FooterActivity
 * @Description: 通用底部按钮
 */
public class FooterActivity extends CommonActivity implements View.OnClickListener,
		PopupWindow.OnDismissListener {
	private ImageView iv_foot_menu;
	private ImageView iv_menu;
	private ScrollLayout layout_scroll;
	private ImageView iv_left;
	private ImageView iv_right;
	/**
	 * Screen indexes passed to both snapToScreen and showIcon.
	 */
	private final int PAGE_LEFT = 0;
	private final int PAGE_RIGHT = 1;
	private PopupWindow pw;
	private View parent;

	/**
	 * The scroll layout reports a page id here, so swiping updates the arrow icons just as tapping
	 * an arrow does.
	 */
	OnMoveToListener onmovelistener = new OnMoveToListener() {

		@Override
		public void getMoveId(int id) {
			showIcon(id);
		}
	};

	public FooterActivity(Activity act, int visibility) throws Exception {
		// The cast requires a BaseActivity; any other Activity throws ClassCastException here.
		this.act = (BaseActivity) act;
		mLayoutInflater = act.getLayoutInflater();
		iv_foot_menu = (ImageView) act.findViewById(R.id.iv_foot_menu);

		parent = mLayoutInflater.inflate(
				R.layout.dialog_settings_popupwindow, null);
		iv_menu = (ImageView) parent.findViewById(R.id.iv_menu);
		layout_scroll = (ScrollLayout) parent.findViewById(R.id.layout_scroll);
		iv_left = (ImageView) parent.findViewById(R.id.iv_left);
		iv_right = (ImageView) parent.findViewById(R.id.iv_right);

		// These buttons are resolved by name at run time through getID, while onClick matches them
		// against R.id.btn_menu1 to btn_menu6.
		parent.findViewById(getID(act, "btn_menu1")).setOnClickListener(this);
		parent.findViewById(getID(act, "btn_menu2")).setOnClickListener(this);
		parent.findViewById(getID(act, "btn_menu3")).setOnClickListener(this);
		parent.findViewById(getID(act, "btn_menu4")).setOnClickListener(this);
		parent.findViewById(getID(act, "btn_menu5")).setOnClickListener(this);
		parent.findViewById(getID(act, "btn_menu6")).setOnClickListener(this);

		// pw and the other listeners exist only when visibility is VISIBLE.
		iv_foot_menu.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			init();
		}
	}

	/**
	 * Looks up an id by its resource name in the activity's package, e.g. "btn_menu1" gives the
	 * value of R.id.btn_menu1. getIdentifier returns 0 when no such name exists.
	 */
	private int getID(Activity act, String id) {
		return act.getResources().getIdentifier(id, "id", act.getPackageName());
	}

	public void init() {
		iv_foot_menu.setOnClickListener(this);
		iv_menu.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		layout_scroll.setOnMoveToListener(onmovelistener);
		pw = new PopupWindow(parent, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, once outside touch is enabled in onClick, touching
		// outside the popup closes it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOnDismissListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_menu) {
			pw.setFocusable(false);
			pw.dismiss();
		} else if (id == R.id.iv_foot_menu) {
			// The footer button stays hidden while the popup is open. onDismiss restores it
			// however the popup was closed.
			iv_foot_menu.setVisibility(View.GONE);
			pw.setAnimationStyle(R.style.PopupAnimation);
			pw.setOutsideTouchable(true);
			pw.setFocusable(true);
			// update applies the focus and outside-touch settings that were just changed.
			pw.update();
			// Anchored on the footer button, which is in the activity's window; parent is not.
			pw.showAtLocation(iv_foot_menu, Gravity.BOTTOM, 0, 0);
		} else if (id == R.id.iv_left) {
			layout_scroll.snapToScreen(PAGE_LEFT);
			showIcon(PAGE_LEFT);
		} else if (id == R.id.iv_right) {
			layout_scroll.snapToScreen(PAGE_RIGHT);
			showIcon(PAGE_RIGHT);
		} else if (id == R.id.btn_menu1) {
			act.startActivity(MainActivity.class);
			pw.dismiss();
		} else if (id == R.id.btn_menu2) {
			// Notices (btn_menu2) and settings (btn_menu5) open only when isLogin returns true,
			// but the popup closes either way.
			if (act.isLogin()) {
				act.startActivity(MyNoticeActivity.class);
			}
			pw.dismiss();
		} else if (id == R.id.btn_menu3) {
			// For search the popup is dismissed first and showSearch runs after, the reverse of
			// the other items.
			pw.dismiss();
			act.showSearch();
		} else if (id == R.id.btn_menu4) {
			act.startActivity(HappyMapActivity.class);
			pw.dismiss();
		} else if (id == R.id.btn_menu5) {
			if (act.isLogin()) {
				act.startActivity(MainSettingsActivity.class);
			}
			pw.dismiss();
		} else if (id == R.id.btn_menu6) {
			act.startActivity(HelpActivity.class);
			pw.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		iv_foot_menu.setVisibility(View.VISIBLE);
	}

	/**
	 * @Title: showIcon
	 * @Description:切换左右图片
	 * @param id
	 */
	private void showIcon(int id) {
		// On the left page the left arrow shows "off" and the right "on", and the reverse on the
		// right page. Any other id leaves both icons unchanged.
		if (id == PAGE_LEFT) {
			iv_left.setImageResource(R.drawable.icon_menu_left_off);
			iv_right.setImageResource(R.drawable.icon_menu_right_on);
		} else if (id == PAGE_RIGHT) {
			iv_left.setImageResource(R.drawable.icon_menu_left_on);
			iv_right.setImageResource(R.drawable.icon_menu_right_off);
		}
	}
}

package com.dratatec;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Activity基类
 *
 */
public class B_BaseActivity extends FragmentActivity {
	protected final int VISIBLE = View.VISIBLE;// 可见
	protected final int INVISIBLE = View.INVISIBLE;// 不可见
	/**
	 * 消失(不再占用空间)
	 */
	protected final int GONE = View.GONE;// 消失(不再占用空间)
	public Intent intent;
	public Bundle bundle;
	public Resources res;

	protected static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	protected static final int FP = ViewGroup.LayoutParams.FILL_PARENT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.intent = new Intent();
		this.bundle = new Bundle();
		this.res = getResources();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Uses the intent created in onCreate, so this fails if called before onCreate has run.
	 */
	public void startActivity(Class<?> ac) {
		intent.setClass(getApplicationContext(), ac);
		// The shared intent carries no extras from an earlier start.
		intent.replaceExtras((Bundle) null);
		startActivity(intent);
	}

	public void startActivity(Class<?> ac, Bundle b) {
		intent.setClass(getApplicationContext(), ac);
		// The extras are exactly b's, none left from an earlier start.
		intent.replaceExtras(b);
		startActivity(intent);
	}

	public void initWidget() {
	}

	public void initOther() {
	}
}

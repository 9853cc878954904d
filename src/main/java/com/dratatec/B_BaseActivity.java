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
		// The started screen gets a copy without extras; the shared intent, which may be this
		// screen's own received one, keeps its extras.
		startActivity(new Intent(intent).replaceExtras((Bundle) null));
	}

	public void startActivity(Class<?> ac, Bundle b) {
		intent.setClass(getApplicationContext(), ac);
		// The copy's extras are exactly b's, none left from an earlier start.
		startActivity(new Intent(intent).replaceExtras(b));
	}

	public void initWidget() {
	}

	public void initOther() {
	}
}

/*
 * A ViewPager whose touch handling all hangs on one flag, while paging from code is left as it is.
 */
package com.sy.coca_cola.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setTouchIntercept(false) 时不能滑动翻页, 只能 setCurrentItem
 */
public class MyViewPager extends ViewPager {
	private boolean touchIntercept = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchIntercept(boolean touchIntercept) {
		this.touchIntercept = touchIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// && short-circuits, so with the flag off ViewPager never sees the event and never starts
		// a drag.
		return touchIntercept && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchIntercept && super.onTouchEvent(ev);
	}
}

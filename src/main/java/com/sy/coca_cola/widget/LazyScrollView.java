/*
 * A ScrollView that, on each scroll change, passes the raw positions to a listener and then
 * reports exactly one of bottom, top or plain scroll. Bottom detection needs getView to be called
 * once the content child exists. Until then only top and scroll are reported.
 */
package com.sy.coca_cola.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动时报告位置, 并告知是否到顶或到底
 */
public class LazyScrollView extends ScrollView {
	private View view;
	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 取得滚动的内容, 到底的判断以它的高度为准
	 */
	public void getView() {
		view = getChildAt(0);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null)
			return;
		onScrollListener.onAutoScroll(l, t, oldl, oldt);
		// Bottom is tested first, so content no taller than the view reports bottom even at t 0.
		// For example, with height 800, content 2000 and t 1200, 1200+800 ≥ 2000 gives bottom.
		if (view != null && t + getHeight() >= view.getMeasuredHeight()) {
			onScrollListener.onBottom();
		} else if (t == 0) {
			onScrollListener.onTop();
		} else {
			onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onBottom();

		void onTop();

		void onScroll();

		void onAutoScroll(int l, int t, int oldl, int oldt);
	}
}

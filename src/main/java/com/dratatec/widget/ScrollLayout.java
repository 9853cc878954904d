/*
 * Pages horizontally through its children, each laid out one parent width apart. A drag moves the
 * scroll position directly. On release the target page comes from the nearest page or from a
 * fling, and snapToScreen animates there with a Scroller that computeScroll advances each frame.
 * pageCount comes from the child count after inflation unless init overrides it, and it bounds
 * every snap.
 */
package com.dratatec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dratatec.interfac.OnMoveToListener;
import com.dratatec.interfac.OnSkipListener;

/**
 * 左右滑动翻页的布局: 每个子View占满一屏宽
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * Compared with VelocityTracker output in pixels per second, since computeCurrentVelocity is
	 * called with 1000.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mIsBeingDragged;
	private int mCurScreen;
	/**
	 * 页数, 未调用 init 时为子View数
	 */
	private int pageCount;
	private OnMoveToListener onMoveToListener;
	private OnSkipListener onSkipListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * @param pageCount 页数
	 * @param onMoveToListener 翻到某页时回调, 可为null
	 * @param onSkipListener 在最后一页继续往后翻时回调, 可为null
	 */
	public void init(int pageCount, OnMoveToListener onMoveToListener,
			OnSkipListener onSkipListener) {
		this.pageCount = pageCount;
		this.onMoveToListener = onMoveToListener;
		this.onSkipListener = onSkipListener;
	}

	public void setOnMoveToListener(OnMoveToListener onMoveToListener) {
		this.onMoveToListener = onMoveToListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after inflation, so a later init call replaces this count.
		pageCount = getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child is forced to exactly the parent width, and the layout's height is that
			// of the tallest child.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Realigns only when no animation is running, so a relayout keeps the current page in view
		// without cutting off a snap.
		if (mScroller.isFinished())
			scrollTo(mCurScreen * width, 0);
	}

	/**
	 * 翻到第 whichScreen 页, 并通过 OnMoveToListener 告知
	 */
	public void snapToScreen(int whichScreen) {
		// Clamps to the page range: with pageCount 3, 5 becomes 2 and -1 becomes 0; with pageCount
		// 0 the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, pageCount - 1));
		mCurScreen = whichScreen;
		int dx = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, 400);
		invalidate();
		// The listener hears the target page as the animation starts, not when it ends.
		if (onMoveToListener != null)
			onMoveToListener.getMoveId(whichScreen);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop)
				mIsBeingDragged = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished())
				mScroller.abortAnimation();
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves by the finger delta with no bounds, so a drag can pass the first or last page
			// until release.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			int width = getWidth();
			// Finds the nearest page by adding half a width: scrollX 700 with width 480 gives
			// (700+240)/480 = 1.
			int whichScreen = (getScrollX() + width / 2) / width;
			// A fast move to the right goes back one page and a fast move to the left goes forward
			// one, counted from the current page rather than the nearest.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0)
				whichScreen = mCurScreen - 1;
			else if (velocityX < -SNAP_VELOCITY)
				whichScreen = mCurScreen + 1;
			// 在最后一页继续往后翻
			if (whichScreen >= pageCount && onSkipListener != null)
				onSkipListener.getSkip();
			// On the last of 3 pages a forward fling yields 3 and fires getSkip above, then this
			// call clamps back to page 2.
			snapToScreen(whichScreen);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			break;
		}
		return true;
	}
}

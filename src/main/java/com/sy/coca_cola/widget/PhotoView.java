/*
 * Draws one bitmap scaled to fit the view and centered in it, keeping its aspect ratio. setmBitmap
 * stores the bitmap and calls init. init computes the source rect, the scaled size and the
 * centered destination rect from the view's measured size, then sets isDraw and redraws. onDraw
 * draws only when a bitmap is set and isDraw is true. Because init divides by the measured width
 * and height, the view must already be measured when setmBitmap is called.
 */
package com.sy.coca_cola.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint({ "ResourceAsColor", "DrawAllocation", "DrawAllocation" })
public class PhotoView extends View {
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Paint mPaint;
	private RectF dst;
	private Rect src;
	private float bWidth;
	private float bHeight;
	private int width;
	private int height;
	private boolean isDraw;
	private boolean isFilter;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// isDraw becomes true only at the end of init, so nothing is drawn before src and dst
		// exist.
		if (mBitmap != null&&isDraw) {
			canvas.drawBitmap(mBitmap, src, dst, mPaint);
		}
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
		init();
	}
	
	public void setFilter(boolean isFilter){
		this.isFilter=isFilter;
		invalidate();
	}

	public void init() {
		mPaint = new Paint();
		src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		System.out.println("view宽---" + width);
		System.out.println("view高---" + height);
		bWidth = mBitmap.getWidth();
		bHeight = mBitmap.getHeight();
		System.out.println("图片宽---" + bWidth);
		System.out.println("图片高---" + bHeight);
		// E.g. an 800x600 bitmap in a 400x400 view: widthRatio = 2, heightRatio = 1.5, so the
		// target is 400x300.
		float widthRatio = bWidth / width;
		float heightRatio = bHeight / height;
		System.out.println("比例宽---" + widthRatio);
		System.out.println("比例高---" + heightRatio);
		// Scale the bitmap to fit inside the view, keeping its aspect ratio
		if (widthRatio > heightRatio) {
			bWidth = width;
			bHeight = bHeight / widthRatio;
		} else {
			// Equal ratios also land here, e.g. a 300x600 bitmap in a 400x400 view gives ratios
			// 0.75 and 1.5, and a target of 200x400.
			bHeight = height;
			bWidth = bWidth / heightRatio;
		}
		System.out.println("目标宽---" + bWidth);
		System.out.println("目标高---" + bHeight);
		// width / 2 is integer division before it becomes a float, so an odd width such as 401
		// gives midW = 200, not 200.5.
		float midW = width / 2;
		float midH = height / 2;
		// Continuing the 400x300 example in a 400x400 view, the centers are 200 and 200, giving
		// dst = (0, 50, 400, 350).
		dst = new RectF(midW - bWidth / 2, midH - bHeight / 2, bWidth / 2
				+ midW, bHeight / 2 + midH);
		isDraw = true;
		invalidate();
	}

}

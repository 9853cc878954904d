/*
 * An image view that loads its picture from url through SmartImageView and reports taps to a
 * Handler. Each constructor calls Init, which makes the view its own click listener and lets its
 * bounds follow the image. A tap sends a message with what = 1 and the ugcID to the handler given
 * by setViewHandler, so that handler must be set before the view is tapped. LoadImage always
 * fetches url; Reload fetches it only while bitmap is null.
 */
package com.sy.coca_cola.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dratatec.R;
import com.dratatec.image.SmartImageView;

public class FlowView extends SmartImageView implements View.OnClickListener,
		View.OnLongClickListener {
	private String ugcID;
	private int num;
	private String url;
	public Bitmap bitmap;
	private Handler viewHandler;
	private Context context;

	public FlowView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		context = c;
		Init();

	}

	public FlowView(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		Init();
	}

	public FlowView(Context c) {
		super(c);
		context = c;
		Init();
	}

	private void Init() {
		setOnClickListener(this);
		setAdjustViewBounds(true);
	}

	@Override
	public boolean onLongClick(View v) {
		Log.d("FlowView", "LongClick");
		Toast.makeText(context, "长按：" + ugcID, Toast.LENGTH_SHORT).show();

		return true;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = ugcID;
		viewHandler.sendMessage(msg);
	}

	public void LoadImage() {
		setImageUrl(url, R.drawable.icon_default, R.drawable.icon_default);
	}

	public void Reload() {
		// bitmap is a public field that this class only ever clears (in recycle), so whether
		// Reload fetches depends on what callers store in it.
		if (bitmap == null) {
			setImageUrl(url, R.drawable.icon_default, R.drawable.icon_default);
		}
	}

	public void recycle() {
		// The view stops showing the bitmap before it is recycled, so it never draws a recycled
		// bitmap. After the first call bitmap is null, so a second call only clears the image.
		setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public String getUgcID() {
		return ugcID;
	}

	public void setUgcID(String ugcID) {
		this.ugcID = ugcID;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Handler getViewHandler() {
		return viewHandler;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public FlowView setViewHandler(Handler viewHandler) {
		this.viewHandler = viewHandler;
		return this;
	}

}

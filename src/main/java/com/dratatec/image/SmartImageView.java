/*
 * Shows a web image in an ImageView: the loading resource appears at once, a background thread
 * fetches the bitmap through WebImageCache, and the result is posted back to the main thread. The
 * url field links the two threads, and only a reply whose url is still the latest one gets shown.
 */
package com.dratatec.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 加载网络图片的ImageView
 */
public class SmartImageView extends ImageView {
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * 最近一次要显示的地址, 较早的请求完成时不再显示
	 */
	private String url;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 先显示 loadingResource, 在后台取图, 取到后显示图片, 取不到显示 fallbackResource
	 */
	public void setImageUrl(final String url, final Integer fallbackResource,
			Integer loadingResource) {
		this.url = url;
		setImageResource(loadingResource);
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = url == null ? null : new WebImageCache(
						getContext()).get(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A later setImageUrl call has replaced this.url, so this reply is stale
						// and is dropped.
						if (url != SmartImageView.this.url)
							return;
						if (bitmap != null)
							setImageBitmap(bitmap);
						else
							setImageResource(fallbackResource);
					}
				});
			}
		}.start();
	}
}

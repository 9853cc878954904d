/*
 * Scales a bitmap to 640 px wide with height in proportion (1280x960 becomes 640x480), then
 * recycles the source, so callers must not reuse it.
 */
package com.sy.coca_cola.helper;

import android.graphics.Bitmap;

/**
 *	将照片等比缩放到640宽
 */
public class PhotoScale {

	private Bitmap bit;

	public PhotoScale(Bitmap b) {
		this.bit = b;
	}

	public Bitmap scale(){
		// 原始宽高 
		int w = bit.getWidth();
		int h = bit.getHeight();
		// 目标宽高
		float b_w = 640.0f;
		float b_h = h*b_w/w;
		
		Bitmap bitmap = Bitmap.createScaledBitmap(bit, (int)b_w, (int)b_h,true);
		bit.recycle();
		return bitmap;
	}
	
}

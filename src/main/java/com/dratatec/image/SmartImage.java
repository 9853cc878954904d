/*
 * Contract for an image source that yields a Bitmap from a Context.
 */
package com.dratatec.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}

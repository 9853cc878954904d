/*
 * A centered horizontal row of dot images, one per gallery picture. init(max) creates max
 * ImageViews and adds them to the row. changeGallery(index) gives the dot at index the on image
 * and every other dot the off image. init must run before changeGallery, since ivs is built there.
 */
package com.sy.coca_cola.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratatec.R;

public class LayoutIndicator extends LinearLayout {
	private Context context;
	private ImageView[] ivs;
	private int max;

	public LayoutIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
	}

	/**
	*
	* @Title: init 
	* @Description: 初始化指示器
	* @param max 图片数量
	 */
	public void init(int max) {
		this.max = max;
		ivs = new ImageView[max];
		for (int i = 0; i < max; i++) {
			ivs[i] = new ImageView(context);
			addView(ivs[i]);
		}
	}
	/**
	 * 
	* @Title: changeGallery 
	* @Description:切换指示器小点效果
	* @param index
	 */
	public void changeGallery(int index) {
		for (int i = 0; i < max; i++) {
			ImageView iv = ivs[i];
			iv.setPadding(5, 0, 5, 0);
			// An index outside 0 to max-1 matches no dot, so every dot shows the off image.
			if (i == index) {
				iv.setImageResource(R.drawable.icon_select_on);
			} else {
				iv.setImageResource(R.drawable.icon_select_off);
			}
		}
	}
}

/*
 * A Gallery whose flings are not passed on to Gallery's own handling, and whose selection drives a
 * LayoutIndicator. Each selected position goes to changeGallery so the dots follow the current
 * picture. setLayout_indicator must be called before the first selection, because onItemSelected
 * uses the indicator without a null check.
 */
package com.sy.coca_cola.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

public class ColaGallery extends Gallery implements AdapterView.OnItemSelectedListener {
	private LayoutIndicator layout_indicator;

	public ColaGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
		setOnItemSelectedListener(this);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		layout_indicator.changeGallery(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void setLayout_indicator(LayoutIndicator layout_indicator) {
		this.layout_indicator = layout_indicator;
	}
}

/*
 * Builds one full-width image view per UGC entry, loads its ugcUrl, and lays it out with Gallery
 * layout parameters on a white background.
 */
package com.sy.coca_cola.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dratatec.R;
import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.entity.UGC;

import java.util.List;

public class Adapter_Main_Ugc extends B_BaseAdapter{
	private List<UGC> list;
	public Adapter_Main_Ugc(BaseActivity act, List<?> listS) {
		super(act, listS);
		list = (List<UGC>) listS;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UGC ugc = list.get(position);
		// A fresh view is made on every call; convertView is never reused.
		SmartImageView iv = new SmartImageView(act);
		iv.setImageUrl(ugc.getUgcUrl(), R.drawable.icon_default, R.drawable.icon_default);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int w = act.getWindowManager().getDefaultDisplay().getWidth();
		// Keep a 320:230 aspect ratio at full screen width
		float h = w * 230.0F / 320.0F;
		iv.setLayoutParams(new Gallery.LayoutParams(w, (int)h));
		iv.setBackgroundColor(Color.WHITE);
		return iv;
	}
}

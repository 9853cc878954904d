/*
 * Shows each string of the list as one text row inflated from item_happymap, and reuses the
 * recycled view when one is passed in.
 */
package com.sy.coca_cola.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatec.R;
import com.sy.coca_cola.activity.BaseActivity;

import java.util.List;

/**
 * 快乐地图界面listview中的适配器
 * 
 * 
 */
public class Adapter_Happy_Map extends B_BaseAdapter {

	private List<String> list;

	public Adapter_Happy_Map(BaseActivity act, List<?> listS) {
		super(act, listS);
		list = (List<String>) listS;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String s = list.get(position);
		// The cast requires the root of item_happymap to be a TextView, and any recycled view to
		// be one of these rows.
		TextView tv = (TextView) (convertView == null ? mLayoutInflat.inflate(R.layout.item_happymap, null)
				: convertView);
		tv.setText(s);
		return tv;
	}

}

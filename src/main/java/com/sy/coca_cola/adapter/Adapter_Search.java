/*
 * Lists up to six topic strings as #topic# rows. Tapping a row puts the topic under content and
 * "topic" under type in the activity's bundle, then opens SearchWaterFallActivity.
 */
package com.sy.coca_cola.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatec.R;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.activity.SearchWaterFallActivity;

import java.util.List;

public class Adapter_Search extends B_BaseAdapter {

	private List<String> list;
	
	public Adapter_Search(BaseActivity act, List<?> listS) {
		super(act, listS);
		list = (List<String>) listS;
	}
	
	/**
	 * Six rows at most, fewer when the list holds fewer topics.
	 */
	@Override
	public int getCount() {
		return Math.min(6, list.size());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String s = list.get(position);
		if(convertView == null){
			convertView = mLayoutInflat.inflate(R.layout.item_search, null);
		}
		// The TextView is looked up on every bind because no holder is kept, and the click
		// listener is replaced each time so it captures this row's topic.
		TextView tv = (TextView) convertView.findViewById(R.id.tv_topic);
		tv.setText("#"+s+"#");
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.bundle.putString("content", s);
				act.bundle.putString("type", "topic");
				act.startActivity(SearchWaterFallActivity.class, act.bundle);
			}
		});
		return convertView;
	}
}

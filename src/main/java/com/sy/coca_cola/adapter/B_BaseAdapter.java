/*
 * Base list adapter over a shared List: count and items come straight from listS and the id is the
 * position. getView returns convertView unchanged, so subclasses supply the rows.
 */
package com.sy.coca_cola.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sy.coca_cola.activity.BaseActivity;

import java.util.List;

/**
 * 适配器基类
 */
public class B_BaseAdapter extends BaseAdapter {
	protected BaseActivity act;
	protected List<?> listS;
	protected LayoutInflater mLayoutInflat;

	public B_BaseAdapter(BaseActivity act, List<?> listS) {
		this.act = act;
		this.listS = listS;
		// Inflater taken from the activity, for subclasses that build rows.
		mLayoutInflat = act.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return listS.size();
	}

	@Override
	public Object getItem(int position) {
		return listS.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}

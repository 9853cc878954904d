/*
 * Lays out UGC entries two per row in item_ugc_share. The entry at position * 2 fills the right
 * side and the one at position * 2 + 1 fills the left, each with an image, a count text and an
 * issue date. Tapping an image opens UgcDetailActivity with that entry's ugcID. A long press asks
 * the activity for its delete dialog, and only when act.getUserName() equals act.getUname().
 */
package com.sy.coca_cola.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.R;
import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.activity.UgcDetailActivity;
import com.sy.coca_cola.entity.UGC;

import java.util.List;

/**
 * 分享界面listview中的适配器
 * 
 * 
 */
public class Adapter_Share extends B_BaseAdapter {

	private List<UGC> list;

	public Adapter_Share(BaseActivity act, List<?> listS) {
		super(act, listS);
		list = (List<UGC>) listS;
	}

	@Override
	public int getCount() {
		// Rounds up so an odd count still gets a last row: 5 entries give (5 + 1) / 2 = 3 rows, 4
		// give 2, and 0 give 0.
		return ((listS.size() + 1) / 2);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflat.inflate(R.layout.item_ugc_share, null);
			holder = new ViewHolder();
			holder.icon_left = (SmartImageView) convertView
					.findViewById(R.id.icon_left);
			holder.icon_right = (SmartImageView) convertView
					.findViewById(R.id.icon_right);
			holder.tv_num_right = (TextView) convertView
					.findViewById(R.id.tv_num_right);
			holder.tv_num_left = (TextView) convertView
					.findViewById(R.id.tv_num_left);
			holder.tv_date_left = (TextView) convertView
					.findViewById(R.id.tv_date_left);
			holder.tv_date_right = (TextView) convertView
					.findViewById(R.id.tv_date_right);
			holder.icon_node2 = (ImageView) convertView
					.findViewById(R.id.icon_node2);
			holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 右半边的数据
		holder.icon_right.setImageUrl(list.get(position * 2).getUgcUrl(),
				R.drawable.icon_default, R.drawable.icon_default);
		// Listeners are set again on each bind so they use this row's indices, not those of the
		// row a recycled view last showed.
		holder.icon_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.bundle.putString("ugcID", list.get(position * 2).getUgcId());
				act.startActivity(UgcDetailActivity.class, act.bundle);
			}
		});
		holder.icon_right.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// The index passed is the entry's place in the full list, not the row position.
				if(act.getUserName().equals(act.getUname()))
					act.showDelDialog(position * 2);
				// Returning true consumes the long press even when no dialog appears, so no click
				// follows it.
				return true;
			}
		});
		holder.tv_num_right.setText("第　" + list.get(position * 2).getUgcNum()
				+ "个快乐");
		holder.tv_date_right.setText(list.get(position * 2).getIssueDate());

		// 左半边数据
		if (position * 2 + 1 < list.size()) {
			// Only the last row of an odd list lacks a left entry: with 5 entries, row 2 has index
			// 4 on the right, and index 5 fails the size check.
			holder.icon_left.setImageUrl(list.get(position * 2 + 1).getUgcUrl(),
					R.drawable.icon_default, R.drawable.icon_default);
			holder.icon_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					act.bundle.putString("ugcID", list.get(position * 2 + 1).getUgcId());
					act.startActivity(UgcDetailActivity.class, act.bundle);
				}
			});
			holder.icon_left.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					if(act.getUserName().equals(act.getUname()))
						act.showDelDialog(position * 2+1);
					return true;
				}
			});
			holder.tv_num_left.setText("第　"
					+ list.get(position * 2 + 1).getUgcNum() + "个快乐");
			holder.tv_date_left.setText(list.get(position * 2 + 1).getIssueDate());

			// Both branches set all five left-side views, because a recycled row may come from a
			// row whose left side was hidden or shown.
			holder.icon_node2.setVisibility(View.VISIBLE);
			holder.iv_left.setVisibility(View.VISIBLE);
			holder.icon_left.setVisibility(View.VISIBLE);
			holder.tv_num_left.setVisibility(View.VISIBLE);
			holder.tv_date_left.setVisibility(View.VISIBLE);
		} else {
			holder.icon_node2.setVisibility(View.GONE);
			holder.iv_left.setVisibility(View.GONE);
			holder.icon_left.setVisibility(View.GONE);
			holder.tv_num_left.setVisibility(View.GONE);
			holder.tv_date_left.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		SmartImageView icon_right, icon_left;
		TextView tv_num_left, tv_num_right;
		TextView tv_date_left, tv_date_right;
		ImageView icon_node2, iv_left;
	}
}

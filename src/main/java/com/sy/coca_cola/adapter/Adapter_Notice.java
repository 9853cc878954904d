/*
 * Renders Notice entries as item_notice rows with an icon, a name and content. A ViewHolder is
 * stored in the view tag so that a recycled row skips the findViewById lookups.
 */
package com.sy.coca_cola.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatec.R;
import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.entity.Notice;

import java.util.List;

public class Adapter_Notice extends B_BaseAdapter {

	private List<Notice> list;

	public Adapter_Notice(BaseActivity act, List<?> list) {
		super(act, list);

		this.list = (List<Notice>) list;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Notice n = list.get(pos);
		ViewHolder holder;
		// The holder is created only together with a freshly inflated view; a recycled view
		// already carries its holder in the tag.
		if (convertView == null) {
			convertView = mLayoutInflat.inflate(R.layout.item_notice, null);
			holder = new ViewHolder();
			holder.iv_head = (SmartImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every bind, so no value survives from the row a recycled
		// view last showed.
		holder.iv_head.setImageUrl(n.getIcon(),R.drawable.icon_default, R.drawable.icon_default);
		holder.tv_name.setText(n.getName());
		holder.tv_content.setText(n.getContent());

		return convertView;
	}

	class ViewHolder {
		SmartImageView iv_head;
		TextView tv_name, tv_content;
	}
}

/*
 * Fills rows of item_chooseweibofriend from Friend entries with a name, a head image and a choice
 * icon, and keeps one chosen index. pos starts at -1, meaning nothing is chosen. setPos toggles it
 * and getView reads it, so the icon is visible on that row alone. The list must be redrawn after
 * setPos to show the change.
 */
package com.sy.coca_cola.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.R;
import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.entity.Friend;

import java.util.List;

/**
 * 选择微博好友时使用
 * 
 */
public class Adapter_ChooseWeiboFriend extends B_BaseAdapter {

	private List<Friend> list;
	private int pos = -1;

	public Adapter_ChooseWeiboFriend(BaseActivity act, List<?> listS) {
		super(act, listS);
		list = (List<Friend>) listS;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Friend f = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflat.inflate(
					R.layout.item_chooseweibofriend, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_head = (SmartImageView) convertView
					.findViewById(R.id.iv_head);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.icon_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(f.getName());
		// Set on every bind, both ways, because a recycled row may still carry the icon from the
		// row it showed before.
		holder.iv_icon.setVisibility(position == pos ? View.VISIBLE : View.INVISIBLE);
		holder.iv_head.setImageUrl(f.getHead(),
				R.drawable.icon_default, R.drawable.icon_default);
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_name;
		public SmartImageView iv_head;
		public ImageView iv_icon;
	}
	
	// Selecting the already selected position clears the selection
	public void setPos(int pos){
		if(pos == this.pos){
			this.pos = -1;
		}else{
			this.pos = pos;
		}
	}
	
	public int getPos(){
		return pos;
	}
}

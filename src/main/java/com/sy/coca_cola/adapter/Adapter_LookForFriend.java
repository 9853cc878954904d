/*
 * Lists FriendsInCo entries as rows with a nickname, a head image and a track button, and hands
 * button taps to an OnTrackListener. The button image follows each entry's tag. A tap passes the
 * row position, the entry and its ViewHolder, so the listener can act on the entry and on that
 * row's button.
 */
package com.sy.coca_cola.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.R;
import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.entity.FriendsInCo;
import com.sy.coca_cola.interfac.OnTrackListener;

import java.util.List;

public class Adapter_LookForFriend extends B_BaseAdapter {

	private List<FriendsInCo> list;
	private int pos = -1;
	private OnTrackListener onTrack;

	public Adapter_LookForFriend(BaseActivity act, List<?> list,
			OnTrackListener onTrack) {
		super(act, list);
		this.list = (List<FriendsInCo>) list;
		setOnTrack(onTrack);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendsInCo f = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflat.inflate(R.layout.item_lookfor, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_head = (SmartImageView) convertView
					.findViewById(R.id.iv_head);
			holder.btn_track = (ImageView) convertView
					.findViewById(R.id.btn_track);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(f.getNickname());
		holder.iv_head.setImageUrl(f.getHeadurl(),
				R.drawable.icon_default, R.drawable.icon_default);
		
		// A tag of 1 shows btn_untrack and any other value shows btn_track; both branches run so
		// recycled rows never keep the old image.
		if(f.getTag() == 1){
			holder.btn_track.setImageResource(R.drawable.btn_untrack);
		}else{
			holder.btn_track.setImageResource(R.drawable.btn_track);
		}
		
		final ViewHolder finalHolder = holder;
		// A new listener is set on every bind so it captures this row's position and entry, not
		// those of the row the view held before; with no listener set, taps do nothing.
		holder.btn_track.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTrack != null) {
					onTrack.getTrack(position, f, finalHolder);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_name;
		public TextView tv_content;
		public ImageView btn_track;
		public SmartImageView iv_head;

	}

	public void setOnTrack(OnTrackListener onTrack) {
		this.onTrack = onTrack;
	}

}

/*
 * Shows Personal entries as item_personallist rows with a head image, a name, two counts with the
 * number in red, and a track button. Tapping the head opens PersonlDetailActivity for that user
 * through the activity's shared bundle. Tapping the button hands the row position, the entry and
 * the ViewHolder to an OnPersonalListTrackListener.
 */
package com.sy.coca_cola.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.R;
import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.activity.PersonlDetailActivity;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.interfac.OnPersonalListTrackListener;

import java.util.List;

public class Adapter_PersonalList extends B_BaseAdapter {
	private List<Personal> list;
	private int type;
	private OnPersonalListTrackListener trackListener;

	public Adapter_PersonalList(BaseActivity act, List<?> list, int type,
			OnPersonalListTrackListener trackListener) {
		super(act, list);
		this.list = (List<Personal>) list;
		this.type = type;
		setTrackListener(trackListener);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Personal p = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflat.inflate(R.layout.item_personallist,
					null);
			holder = new ViewHolder();
			holder.iv_head = (SmartImageView) convertView
					.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_fans = (TextView) convertView.findViewById(R.id.tv_fans);
			holder.btn_track = (ImageView) convertView
					.findViewById(R.id.btn_track);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv_head.setImageUrl(p.getHead(), R.drawable.icon_default,
				R.drawable.icon_default);
		// Rebound on each call so the tap opens the user shown now; the name is written into
		// act.bundle under uname before the activity starts.
		holder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.bundle.putString("uname", p.getName());
				act.startActivity(PersonlDetailActivity.class, act.bundle);
			}
		});
		holder.tv_name.setText(p.getName());
		
		// Highlight the count in red
		String count = p.getUgcCount();
		// The red span runs from just after 乐 up to 次: a count of 12 gives 提名快乐12次, with red over
		// indices 4 up to 6, the two digits. An empty count gives an empty span.
		String content = "提名快乐" + count + "次";
		SpannableString ss = new SpannableString(content);
		ss.setSpan(new ForegroundColorSpan(Color.RED), ss.toString().indexOf(
				"乐") + 1, ss.toString().indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_content.setText(ss);

		p.getFans();
		count = p.getFans();
		// Same scheme for fans: a count of 7 gives 粉丝7人, and the span covers index 2 up to 3, the
		// digit alone.
		content = "粉丝" + count + "人";
		SpannableString fansSs = new SpannableString(content);
		fansSs.setSpan(new ForegroundColorSpan(Color.RED), fansSs.toString()
				.indexOf("丝") + 1, fansSs.toString().indexOf("人"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_fans.setText(fansSs);
		
		// A status of 0 shows btn_untrack and any other value shows btn_track; both cases are set
		// so recycled rows never keep a stale image.
		if(p.getStatus() == 0){
			holder.btn_track.setImageResource(R.drawable.btn_untrack);
		}else{
			holder.btn_track.setImageResource(R.drawable.btn_track);
		}
		final ViewHolder finalHolder = holder;
		// Does nothing when no track listener is set; passing the holder gives the listener this
		// row's views, btn_track among them.
		holder.btn_track.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trackListener != null) {
					trackListener.getTrack(position, p, finalHolder);
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		SmartImageView iv_head;
		TextView tv_name, tv_content,tv_fans;
		public ImageView btn_track;
	}

	public void setTrackListener(OnPersonalListTrackListener trackListener) {
		this.trackListener = trackListener;
	}

}

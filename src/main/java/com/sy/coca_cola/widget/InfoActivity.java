/*
 * Shows a user's profile on the current activity's screen from a Personal. The constructor stores
 * the activity and profile, then calls init and bindData in that order. init finds the views and
 * makes the four follow and fan views clickable. bindData copies the profile's text fields, picks
 * on or off logos for the three linked accounts and loads the portrait. Tapping one of those four
 * views opens the personal list, but only when the user is logged in.
 */
package com.sy.coca_cola.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.R;
import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.activity.PersonalListActivity;
import com.sy.coca_cola.entity.Personal;

/**
* @ClassName: InfoActivity 
* @Description: 个人资料
*/
public class InfoActivity implements View.OnClickListener{
	private TextView tv_name;
	private TextView tv_sign;
	private TextView tv_track;
	private TextView tv_tracks;
	private TextView tv_fans;
	private TextView tv_fanss;
	private TextView tv_num;
	private TextView tv_region;
	private ImageView logo_sina;
	private ImageView logo_tencent;
	private ImageView logo_ren;
	private SmartImageView iv_portrait;
	private Personal info;
	private BaseActivity act;
	
	public InfoActivity(BaseActivity act,Personal info){
		this.act = act;
		this.info = info;
		init();
		bindData();
	}
	
	public void init(){
		tv_name = (TextView) act.findViewById(R.id.tv_name);
		tv_sign = (TextView) act.findViewById(R.id.tv_sign);
		tv_track = (TextView) act.findViewById(R.id.tv_track);
		tv_tracks = (TextView) act.findViewById(R.id.tv_tracks);
		tv_fans = (TextView) act.findViewById(R.id.tv_fans);
		tv_fanss = (TextView) act.findViewById(R.id.tv_fanss);
		tv_num = (TextView) act.findViewById(R.id.tv_num);
		iv_portrait = (SmartImageView) act.findViewById(R.id.iv_portrait);
		tv_region = (TextView) act.findViewById(R.id.tv_region);
		logo_sina = (ImageView) act.findViewById(R.id.logo_sina);
		logo_ren = (ImageView) act.findViewById(R.id.logo_ren);
		logo_tencent = (ImageView) act.findViewById(R.id.logo_tencent);
		tv_fans.setOnClickListener(this);
		tv_track.setOnClickListener(this);
		tv_tracks.setOnClickListener(this);
		tv_fanss.setOnClickListener(this);
	}
	
	/**
	 * Must run after init, because it writes into the views that init finds.
	 */
	public void bindData(){
		tv_name.setText(info.getName());
		tv_sign.setText(info.getSign());
		tv_track.setText(info.getTrack());
		tv_fans.setText(info.getFans());
		tv_num.setText(info.getUgcCount());
		tv_region.setText(info.getUserLocation());
		// Each logo shows its on image when the matching token flag is true, e.g. issToken() true
		// gives logo_sina_on, and its off image otherwise.
		int sResId = info.issToken() ? R.drawable.logo_sina_on
				: R.drawable.logo_sina_off;
		logo_sina.setImageResource(sResId);

		int rResId = info.isrToken() ? R.drawable.logo_ren_on
				: R.drawable.logo_ren_off;
		logo_ren.setImageResource(rResId);

		int tResId = info.istToken() ? R.drawable.logo_tencent_on
				: R.drawable.logo_tencent_off;
		logo_tencent.setImageResource(tResId);

		iv_portrait.setImageUrl(info.getHead(), R.drawable.icon_default,
				R.drawable.icon_default);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// When isLogin is false, this method does nothing more.
		if (act.isLogin()) {
			// The two fan views put listtype 2 into the shared bundle and the two track views put
			// listtype 1. init registers this listener only on those four views, so one branch
			// matches.
			if (id == R.id.tv_fans || id == R.id.tv_fanss) {
				act.bundle.putInt("listtype", 2);
			} else if (id == R.id.tv_track || id == R.id.tv_tracks) {
				act.bundle.putInt("listtype", 1);
			}
			// The list is requested for the name act.getUname() returns, not for info.getName().
			act.bundle.putString("nickname", act.getUname());
			act.startActivity(PersonalListActivity.class, act.bundle);
		}
	}
}

/*
 * Loads one UGC entry by the ugcID in the launching intent and shows its image, author, counts,
 * remarks and thumbnails of the author's other entries. Each resume runs initOther again, so
 * UgcDetailThead fetches the detail anew and bindData rebuilds the lists. handMessage routes
 * worker replies by what: 1 is the detail, 2 the follow status, 3 a follow or unfollow result and
 * 5 a cheer result. Taps go through on, which puts cheer, share, remark and follow behind isLogin.
 */
package com.sy.coca_cola.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.image.SmartImageView;
import com.dratatec.image.WebImageCache;
import com.sy.coca_cola.entity.Remark;
import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.helper.FileUtil;
import com.sy.coca_cola.thread.CreateUgcProcessThread;
import com.sy.coca_cola.thread.TrackStatusThread;
import com.sy.coca_cola.thread.TrackThread;
import com.sy.coca_cola.thread.UgcDetailThead;

public class UgcDetailActivity extends BaseActivity {
	private ImageView btn_track;
	private SmartImageView iv_ugc, iv_portrait;
	private TextView tv_name, tv_other, tv_praise, tv_region, tv_share,
			tv_remark;
	private LinearLayout layout_pic, layout_remarks;
	private UGC ugc;
	private ImageView iv_success_cheer;
	/**
	 * Set from the status reply, flipped between 1 and 2 after a successful follow request, and
	 * sent with each request from doTrack.
	 */
	private int track_type = 1; // 1:没有关注；2：关注
	/**
	 * Empty until the first initOther reads it from the extras; after that the same id is reused
	 * on every resume.
	 */
	private String ugcID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ugc_detail);
		initWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes counts and remarks each time the screen
		// comes back to the front.
		initOther();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		iv_ugc = (SmartImageView) findViewById(R.id.iv_ugc);
		iv_portrait = (SmartImageView) findViewById(R.id.iv_portrait);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_region = (TextView) findViewById(R.id.tv_region);
		layout_pic = (LinearLayout) findViewById(R.id.layout_pic);
		layout_remarks = (LinearLayout) findViewById(R.id.layout_remarks);
		btn_track = (ImageView) findViewById(R.id.btn_track);
		iv_success_cheer = (ImageView) findViewById(R.id.iv_success_cheer);
	}

	@Override
	public void initOther() {
		super.initOther();
		intent = getIntent();
		bundle = intent.getExtras();
		if(ugcID.equals("")){
			ugcID = bundle.getString("ugcID");
		}
		startLoad();
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		
		new UgcDetailThead(mHandler, getUserID(), ugcID);
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		// what 1 fills ugc, which the cheer branch, bindData and on all read.
		int id = msg.what;
		// A failed request brings a null msg.obj.
		if (id == 1 && msg.obj != null) {
			ugc = (UGC) msg.obj;
			bindData();

		} else if (id == 5) {
			// Reply "1" shows the loaded cheer count plus one, so "12" becomes 13, and plays the
			// animation; "-2" means the user already cheered.
			String res = (String) msg.obj;
			if ("1".equals(res)) {
				tv_praise.setText(String.valueOf(Integer.parseInt(ugc
						.getCheerCount()) + 1));
				showCheerAnim();
			} else if ("-2".equals(res)) {
				toastShow("抱歉，您不能重复赞！");
			}
		} else if (id == 2 && msg.obj != null) {
			String res = (String) msg.obj;
			doStatus(res);
		} else if (id == 3) {
			// On "1" the state flips: 1 becomes 2 with the untrack image, and 2 becomes 1 with the
			// track image; other replies change nothing.
			String res = (String) msg.obj;
			if ("1".equals(res)) {

				if (track_type == 1) {
					track_type = 2;
					toastShow("关注成功");
					btn_track.setImageResource(R.drawable.btn_untrack);
				} else if (track_type == 2) {
					track_type = 1;
					toastShow("取消关注成功");
					btn_track.setImageResource(R.drawable.btn_track);
				}

			}
		}
	}

	private void showCheerAnim() {
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.cheer_success);
		iv_success_cheer.setVisibility(View.VISIBLE);
		iv_success_cheer.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the overlay once the animation ends so it does not stay on screen.
				iv_success_cheer.setVisibility(View.GONE);
			}
		});
	}

	private void doStatus(String res) {
		// Reply "1" means not followed and shows the track image; any other value shows the
		// untrack image.
		track_type = Integer.parseInt(res);
		if (res.equals("1")) {
			btn_track.setImageResource(R.drawable.btn_track);
		} else {
			btn_track.setImageResource(R.drawable.btn_untrack);
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		iv_ugc.setImageUrl(ugc.getUgcUrl(),
				R.drawable.icon_default,
				R.drawable.icon_default);
		iv_portrait.setImageUrl(ugc.getAuthorIcon(),
				R.drawable.icon_default,
				R.drawable.icon_default);
		tv_name.setText(ugc.getAuthorName());
		tv_region.setText(ugc.getAuthorFrom());
		tv_share.setText(ugc.getShareCount());
		tv_remark.setText(ugc.getRemarkCount());
		tv_praise.setText(ugc.getCheerCount());

		// Clearing first stops repeated loads on resume from stacking duplicate remarks and
		// thumbnails.
		layout_pic.removeAllViews();
		layout_remarks.removeAllViews();
		for (Remark r : ugc.getList()) {
			addRemarkItem(r);
		}
		for (UGC u : ugc.getListOtherUgc()) {
			addOtherBit(u);
		}
		// For another author's entry the count leaves out the current one, so a shareNum of "5"
		// shows 4. Follow status is fetched only when a user id exists.
		if (!getUserName().equals(ugc.getAuthorName())) {
			tv_other.setText("Ta的其他提名("
					+ (Integer.parseInt(ugc.getShareNum()) - 1) + ")");
			if (!getUserID().equals("")) {
				new TrackStatusThread(mHandler, getUserID(), ugc.getAuthorName());
			} else {
				btn_track.setImageResource(R.drawable.btn_track);
			}

		} else {
			// On the user's own entry the follow button image is removed.
			btn_track.setImageResource(0);
			tv_other.setText("我的其他提名("
					+ (Integer.parseInt(ugc.getShareNum()) - 1) + ")");
		}

	}

	private void addOtherBit(final UGC u) {
		SmartImageView view = (SmartImageView) getLayoutInflater().inflate(
				R.layout.item_ugcdetail_other, null);
		// 30 dp square thumbnail; a tap opens another detail screen with a new Bundle that holds
		// only that entry's id.
		layout_pic.addView(view, Dp2Px(30), Dp2Px(30));
		view.setPadding(2, 0, 0, 0);
		view.setImageUrl(u.getUgcUrl(),
				R.drawable.icon_default,
				R.drawable.icon_default);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("ugcID", u.getUgcId());
				startActivity(UgcDetailActivity.class, b);
			}
		});
	}

	private void addRemarkItem(final Remark r) {
		// Reuses the notice row layout, hides its icon_choose view and fixes the avatar at 50 dp;
		// tapping the avatar opens that commenter's profile.
		View item = getLayoutInflater().inflate(R.layout.item_notice, null);
		item.setTag(r.getCid());
		item.findViewById(R.id.icon_choose).setVisibility(View.GONE);
		SmartImageView iv_u = (SmartImageView) item.findViewById(R.id.iv_head);
		iv_u.setLayoutParams(new RelativeLayout.LayoutParams(Dp2Px(50),
				Dp2Px(50)));
		TextView tv_n = (TextView) item.findViewById(R.id.tv_name), tv_c = (TextView) item
				.findViewById(R.id.tv_content);
		iv_u.setImageUrl(r.getIcon(),
				R.drawable.icon_default,
				R.drawable.icon_default);
		tv_n.setText(r.getNickname());
		tv_c.setText(r.getContent());
		iv_u.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putString("uname", r.getNickname());
				startActivity(PersonlDetailActivity.class, bundle);
			}
		});

		layout_remarks.addView(item);
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			showCameraDialog();
			break;
		case R.id.layout_praise:
			// 赞
			if (isLogin()) {
				super.showProgressDialog();
				new CreateUgcProcessThread(mHandler, getUserID(), ugcID,
						2,
						"", "2", ugc.getUgcUrl(), "", "", "");
			}
			break;
		case R.id.layout_share:
			if (isLogin()) {
				bundle.putSerializable("ugc", ugc);
				startActivity(UgcShareActivity.class,
						bundle);
			}
			break;
		case R.id.layout_remark:
			if (isLogin()) {
				bundle.putSerializable("ugc", ugc);
				startActivity(
						UgcRemarkActivity.class, bundle);
			}
			break;
		case R.id.iv_portrait:
			bundle.putString("uname", ugc.getAuthorName());
			startActivity(PersonlDetailActivity.class, bundle);
			break;
		case R.id.iv_ugc:
			if (ugc.getUgcUrl() != null) {

				WebImageCache wic = new WebImageCache(this);
				String path = wic.getFilePath(ugc.getUgcUrl());
				FileUtil.chmod("777", path);
				Intent it = new Intent(Intent.ACTION_VIEW);
				Uri mUri = Uri.parse("file://" + path);
				it.setDataAndType(mUri, "image/*");
				startActivity(it);
			}

			break;
		case R.id.btn_track:
			if (isLogin()) {
				doTrack();
			}

			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void doTrack() {
		
		showProgressDialog();
		// Sends the current track_type; handMessage flips it when the reply is "1".
		new TrackThread(mHandler, getUserID(), ugc.getAuthorName(), "",
				track_type, 0);
	}
}

/*
 * Shows a user's profile with three pager tabs, choosing the signed-in user's own view (type 1) or
 * another user's view (type 2) by comparing app.myinfo's name with the "uname" extra.
 * judgeIdentify sets the tab titles, starts the profile request through UserInfoThread and then
 * builds the fragments and the pager adapter. handMessage binds the returned Personal into an
 * InfoActivity; for the user's own profile it also stores the Personal in app.myinfo and in the
 * "info" file. A what-2 message reloads the profile and resets the share fragment's page, and
 * delOk deletes an entry from that fragment's list.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.fragment.CheerFragment;
import com.sy.coca_cola.fragment.ShareFragment;
import com.sy.coca_cola.fragment.TrackFragment;
import com.sy.coca_cola.helper.FileUtil;
import com.sy.coca_cola.thread.DelUgcThread;
import com.sy.coca_cola.thread.UserInfoThread;
import com.sy.coca_cola.widget.InfoActivity;
import com.sy.coca_cola.widget.MyViewPager;

/**
 * 个人详情
 */
public class PersonlDetailActivity extends BaseActivity {
	private TextView tv_title_share, tv_title_track, tv_title_cheer;
	// 1主动 2被动
	private int type;
	private String uname;
	private Personal per;
	private MyViewPager mPager;
	/**
	 * Index of the tab currently shown; it starts at 0 to match the pager's first item, so
	 * changePage skips moves to the tab already shown.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_detail);
		initWidget();
		initOther();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_title_share = (TextView) findViewById(R.id.tv_title_share);
		tv_title_track = (TextView) findViewById(R.id.tv_title_track);
		tv_title_cheer = (TextView) findViewById(R.id.tv_title_cheer);
		mPager = (MyViewPager) findViewById(R.id.pager);
	}

	@Override
	public void initOther() {
		super.initOther();
		intent = getIntent();
		bundle = intent.getExtras();
		uname = bundle.getString("uname");
		// Any non-null "auto" extra opens the camera dialog right away.
		if (bundle.getString("auto") != null) {
			showCameraDialog();
		}
		tv_title_share.setOnClickListener(on);
		tv_title_track.setOnClickListener(on);
		tv_title_cheer.setOnClickListener(on);
		uid = getUserID();
		// Copies the name into BaseActivity's own uname field, which this class's field of the
		// same name hides.
		super.uname = uname;
		judgeIdentify();
	}

	View.OnClickListener on = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each tab moves the pager and then paints its own title red and the other two black,
			// so exactly one title is highlighted.
			switch (v.getId()) {
			case R.id.tv_title_share:
				changePage(0);
				tv_title_share.setBackgroundResource(R.drawable.bg_red);
				tv_title_track.setBackgroundResource(R.drawable.bg_black);
				tv_title_cheer.setBackgroundResource(R.drawable.bg_black);
				break;
			case R.id.tv_title_track:
				changePage(1);
				tv_title_share.setBackgroundResource(R.drawable.bg_black);
				tv_title_track.setBackgroundResource(R.drawable.bg_red);
				tv_title_cheer.setBackgroundResource(R.drawable.bg_black);
				break;
			case R.id.tv_title_cheer:
				changePage(2);
				tv_title_share.setBackgroundResource(R.drawable.bg_black);
				tv_title_track.setBackgroundResource(R.drawable.bg_black);
				tv_title_cheer.setBackgroundResource(R.drawable.bg_red);
				break;
			default:
				break;
			}
		}
	};

	private ShareFragment shareFrag;
	private TrackFragment trackFrag;
	private CheerFragment cheerFrag;

	/**
	 * The fragments are created before the adapter is attached, because getItem returns these
	 * fields and would return null for any field not yet set.
	 */
	private void initFragment() {
		shareFrag = new ShareFragment();
		trackFrag = new TrackFragment();
		cheerFrag = new CheerFragment();
		mPager.setTouchIntercept(false);
		mPager.setAdapter(mAdapter);
	}

	/**
	 * Always reports three pages; getItem maps positions 0, 1 and 2 to the share, track and cheer
	 * fragments.
	 */
	private FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {
		@Override
		public Fragment getItem(int pos) {
			Fragment f = null;
			switch (pos) {
			case 0:
				f = shareFrag;
				break;
			case 1:
				f = trackFrag;
				break;
			case 2:
				f = cheerFrag;
				break;
			default:
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return 3;
		}
	};

	private void judgeIdentify() {
		// When myinfo is null, the profile is treated as another user's.
		if (app.myinfo != null && app.myinfo.getName().equals(uname)) {
			type = 1;
			tv_title_track.setText("我关注的");
			tv_title_cheer.setText("我喝彩的");
			tv_title_share.setText("我提名的");
		} else {
			tv_title_cheer.setText("TA喝彩的");
			tv_title_share.setText("TA提名的");
			tv_title_track.setText("TA关注的");
			type = 2;
		}
		startLoad();
		initFragment();
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		if (type == 1) {
			// The user's own profile is fetched by user id with an empty name, and another user's
			// profile by name with an empty id.
			new UserInfoThread(mHandler, getUserID(), "");
		} else {
			new UserInfoThread(mHandler, "", uname);
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		new InfoActivity(this, per);
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		if (msg.what == 2) {
			// Reloads the profile and then resets the share fragment's page.
			startLoad();
			shareFrag.setCurrent_page();
		} else if (msg.obj != null) {// null when the request failed
			per = (Personal) msg.obj;
			if (type == 1) {
				// The user's own profile gets the local user id before it is cached in app.myinfo
				// and saved.
				per.setId(getUserID());
				app.myinfo = per;
				FileUtil.saveObject(this, per, "info");
			}
			bindData();
		}
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			showCameraDialog();
			break;
		}
	}

	private void changePage(int i) {
		if (page != i) {
			page = i;
			mPager.setCurrentItem(page);
			System.out.println(page);
		}
	}

	@Override
	protected void delOk(int pos) {
		showProgressDialog();
		new DelUgcThread(mHandler, getUserID(), shareFrag.getListAll().get(pos)
				.getUgcId());
	}
}

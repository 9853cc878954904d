/*
 * Shows a list of people for a nickname, either type 1 or type 2 as passed in the "listtype"
 * extra, loading it page by page and letting each row toggle its track status. initOther reads the
 * extras, sets the title and requests page 1 through UserByTypeThread. The scroll listener asks
 * for the next page once the last row is visible, and handMessage appends each returned page
 * through bindData. Track taps arrive through getTrack, which keeps the row's view holder so that
 * a what-3 reply can update that row's status and button image.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.coca_cola.adapter.Adapter_PersonalList;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.interfac.OnPersonalListTrackListener;
import com.sy.coca_cola.thread.TrackThread;
import com.sy.coca_cola.thread.UserByTypeThread;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝和关注列表
 */
public class PersonalListActivity extends BaseActivity implements
		OnPersonalListTrackListener {
	private TextView tv_title;
	private ListView lv_personal;
	private Adapter_PersonalList adapter;
	private String nickname;
	// 1：关注；2：粉丝
	private int type;
	/**
	 * Set only by the scroll listener and cleared when any page reply arrives, failed ones
	 * included, so a failed request does not block later loads.
	 */
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		initWidget();
		initOther();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		lv_personal = (ListView) findViewById(R.id.lv_notice);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	public void initOther() {
		super.initOther();
		intent = getIntent();
		bundle = intent.getExtras();
		type = bundle.getInt("listtype");
		nickname = bundle.getString("nickname");
		judgeType();
		lv_personal.setOnScrollListener(scrollListener);
		startLoad();
	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int first;
		private int visible;
		private int total;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (!isLoading && isNext) {
					// True when the last adapter row is on screen, e.g. first 10 plus 8 visible
					// equals 18 rows in total.
					if (first + visible == total) {
						isLoading = true;
						startLoad();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			first = firstVisibleItem;
			visible = visibleItemCount;
			total = totalItemCount;
		}
	};

	private void judgeType() {
		if (type == 1) {
			tv_title.setText("关注");
		} else if (type == 2) {
			tv_title.setText("粉丝");
		}
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		// The post-increment sends the current page and then advances it, so the first call asks
		// for page 1 and the next for page 2.
		new UserByTypeThread(mHandler, "", nickname, page++, type);
	}

	// 关注粉丝
	private Map<Integer, Adapter_PersonalList.ViewHolder> mapHolder = new LinkedHashMap<Integer, Adapter_PersonalList.ViewHolder>();

	@SuppressWarnings("unchecked")
	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		// 关注
		if (msg.what == 3) {
			String res = (String) msg.obj;
			int index = msg.arg1;
			// Only a "1" reply changes anything; the status flips between 0 and 1, and the row's
			// button image follows it.
			if ("1".equals(res)) {
				if (listAll.get(index).getStatus() == 0) {
					listAll.get(index).setStatus(1);
					mapHolder.get(index).btn_track
							.setImageResource(R.drawable.btn_track);
					toastShow("取消关注成功");
				} else {
					listAll.get(index).setStatus(0);
					mapHolder.get(index).btn_track
							.setImageResource(R.drawable.btn_untrack);
					toastShow("关注成功");
				}
			}
		} else {
			// Any message other than what 3 is treated as a page of Personal results.
			isLoading = false;
			List<Personal> list = (List<Personal>) msg.obj;
			// null when the request failed
			if (list != null) {
				bindData(list);
			}
		}
	}

	/**
	 * Becomes false the first time a later page comes back empty, which stops the scroll listener
	 * from requesting more.
	 */
	private boolean isNext = true;
	private List<Personal> listAll = new ArrayList<Personal>();
	private int page = 1;

	private void bindData(List<Personal> list) {
		// While nothing is held, each reply builds a new adapter over listAll, even from an empty
		// page; after that, pages are appended, and an empty page ends paging.
		if (listAll.size() == 0) {
			listAll.addAll(list);
			adapter = new Adapter_PersonalList(PersonalListActivity.this,
					listAll, type, this);
			lv_personal.setAdapter(adapter);
		} else {
			if (list.size() == 0) {
				isNext = false;
			} else {
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
			}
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

	@Override
	public void getTrack(int pos, Personal p,
			Adapter_PersonalList.ViewHolder holder) {
		mapHolder.put(pos, holder);
		// Requests status 2 when the person's status is 0 and 1 otherwise; pos is sent with the
		// request so that the reply can find the row.
		int status = p.getStatus() == 0 ? 2 : 1;
		showProgressDialog();
		new TrackThread(mHandler, getUserID(), p.getName(), "", status, pos);
	}
}

/*
 * Lets the user pick one friend from a paged friend list for the social site chosen by the
 * "weibo_type" extra, and on confirm stores that friend's name and the site code on the app
 * object. initOther maps the type to a site code and logo, requests the first page through
 * FriendListThread and wires the grid listeners. Each reply comes back through handMessage, which
 * appends to listAll and creates or refreshes the adapter. Stopping a scroll at the bottom
 * requests the next page. The selection is kept both as the adapter's position and as the holder
 * of the highlighted cell.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.sy.coca_cola.adapter.Adapter_ChooseWeiboFriend;
import com.sy.coca_cola.entity.Friend;
import com.sy.coca_cola.thread.FriendListThread;

import java.util.ArrayList;
import java.util.List;

public class ChooseWeiboFriendActivity extends BaseActivity {
	private ImageView icon_weibo;// 微博
	private GridView gv_friend;// 列表

	// 数据
	private int type;
	/**
	 * Stays 0 until juageType maps the type. It is sent with every friend-list request and copied
	 * to app.site on confirm.
	 */
	private int site;//2,人人网 3,腾讯 4,新浪

	private Adapter_ChooseWeiboFriend adapter;
	/**
	 * Holder of the cell whose check icon is shown; null means nothing is selected.
	 */
	private Adapter_ChooseWeiboFriend.ViewHolder holder;
	/**
	 * Set before a scroll-triggered request and cleared in handMessage, so scrolling again while
	 * waiting does not start another load.
	 */
	private boolean isLoading;
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int first;
		private int visible;
		private int total;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (!isLoading) {
					// The last row is on screen when first + visible equals total, e.g. first 12 +
					// visible 8 == total 20.
					if ((first + visible) == total) {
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

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// No selection yet: show this cell's icon and record its position.
			if (holder == null) {
				holder = (Adapter_ChooseWeiboFriend.ViewHolder) view.getTag();
				holder.iv_icon.setVisibility(View.VISIBLE);
				adapter.setPos(position);
			} else {
				// Tapping the selected cell again clears it; -1 is the "none" value that doSure
				// checks.
				if (position == adapter.getPos()) {
					holder = (Adapter_ChooseWeiboFriend.ViewHolder) view.getTag();
					holder.iv_icon.setVisibility(View.INVISIBLE);
					holder = null;
					adapter.setPos(-1);
				} else {
					// Hide the old cell's icon before the holder moves to the tapped cell.
					holder.iv_icon.setVisibility(View.INVISIBLE);
					holder = (Adapter_ChooseWeiboFriend.ViewHolder) view.getTag();
					holder.iv_icon.setVisibility(View.VISIBLE);
					adapter.setPos(position);
				}
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseweibofriend);
		initWidget();
		initOther();
	}

	protected void onResume() {
		super.onResume();
	}

	public void initWidget() {
		super.initWidget();
		icon_weibo = (ImageView) findViewById(R.id.icon_weibo);
		gv_friend = (GridView) findViewById(R.id.gv_friend);
	}

	public void initOther() {
		super.initOther();
		// Cleared first, so leaving without a confirmed pick leaves app.site at 0.
		app.site = 0;
		intent = getIntent();
		bundle = intent.getExtras();
		// A missing extra reads as 0, which matches no branch in juageType, so site stays 0 and
		// resource id 0 is set.
		type = bundle.getInt("weibo_type");
		juageType();
		startLoad();
		gv_friend.setOnItemClickListener(itemListener);
		gv_friend.setOnScrollListener(scrollListener);

	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sure:
			doSure();
			break;
		default:
			break;
		}

	}

	private void doSure() {
		// -1 means no friend is selected, as before the first page has come.
		int pos = adapter == null ? -1 : adapter.getPos();
		if (pos != -1) {
			// pos indexes listAll, the same list the adapter shows.
			app.weibo_friend_name = listAll.get(pos).getName();
			app.site = site;//微博类型
		}
		finish();
	}

	private boolean isNext = true;
	private void juageType() {
		int resid = 0;
		if (type == 3) {
			site=2;//人人
			resid = R.drawable.logo_ren;
		} else if (type == 1) {
			site=3;//腾讯
			resid = R.drawable.logo_tencent;
		} else if (type == 2) {
			site=4;//新浪
			resid = R.drawable.logo_sina;
		}
		icon_weibo.setImageResource(resid);
	}

	private List<Friend> listAll = new ArrayList<Friend>();
	private int page=1;

	protected void handMessage(Message msg) {
		super.handMessage(msg);
		// Cleared even when the reply is null, so a later scroll can retry.
		isLoading = false;
		List<Friend> list = (List<Friend>) msg.obj;
		// null when the request failed
		if (list != null) {
			bindData(list);
		}
	}

	private void bindData(List<Friend> list) {
		// While listAll is empty every reply takes this branch, so after an empty first page the
		// next reply builds a new adapter.
		if (listAll.size() == 0) {//首次加载
			listAll.addAll(list);
			adapter = new Adapter_ChooseWeiboFriend(ChooseWeiboFriendActivity.this, listAll);
			gv_friend.setAdapter(adapter);
		} else {//下拉加载
			// An empty later page means no more friends; it returns before notifying the adapter.
			if(list.size()==0){//没有数据
				isNext=false;
				return;
			}
			listAll.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	protected void startLoad() {
		super.startLoad();
		// Post-increment sends the current page and then advances it: page 1 first, then 2, and so
		// on. The counter advances even if a request fails.
		new FriendListThread(mHandler, getUserID(), site, page++);
	}
}

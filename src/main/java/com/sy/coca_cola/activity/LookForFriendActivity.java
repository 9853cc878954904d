package com.sy.coca_cola.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.coca_cola.adapter.Adapter_LookForFriend;
import com.sy.coca_cola.entity.FriendsInCo;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.interfac.OnTrackListener;
import com.sy.coca_cola.thread.ColaFriendList;
import com.sy.coca_cola.thread.TrackThread;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LookForFriendActivity extends BaseActivity implements
		OnTrackListener {

	private ListView lv_friend;
	private Adapter_LookForFriend adapter;
	private LinearLayout layout_name;
	private TextView tv_tips;

	private ImageView icon_sina;
	private ImageView icon_ren;
	private ImageView icon_tencent;

	private int sResId;
	private int rResId;
	private int tResId;

	private int site;
	private boolean isLoading;

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int first, visible, total;

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& !isLoading && isNext) {
				// Same paging rule as the friend grid: load only when idle at the bottom, with
				// nothing pending and more pages possible.
				if (first + visible == total) {
					isLoading = true;
					startLoad();
				}
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			this.first = firstVisibleItem;
			this.visible = visibleItemCount;
			this.total = totalItemCount;
		}
	};
	/**
	 * Keyed by list position. getTrack fills it, and a case 3 reply reads back the holder for that
	 * position to swap its button image.
	 */
	private Map<Integer, Adapter_LookForFriend.ViewHolder> mapHolder = new LinkedHashMap<Integer, Adapter_LookForFriend.ViewHolder>();
	private List<FriendsInCo> listAll = new ArrayList<FriendsInCo>();
	private boolean isNext = true;
	private String nickStr;
	private int page = 1;
	/**
	 * Positions included in the last bulk follow request; case 4 marks exactly these as followed.
	 */
	private List<Integer> listTag=new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_lookfor);
		initWidget();
		initOther();
	}

	public void initWidget() {
		super.initWidget();
		lv_friend = (ListView) findViewById(R.id.lv_friend);
		layout_name = (LinearLayout) findViewById(R.id.layout_name);
		icon_sina = (ImageView) findViewById(R.id.icon_sina);
		icon_ren = (ImageView) findViewById(R.id.icon_ren);
		icon_tencent = (ImageView) findViewById(R.id.icon_tencent);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
	}

	public void initOther() {
		super.initOther();
		judgeWeibo();
		lv_friend.setOnScrollListener(scrollListener);

		String main = app.myinfo.getMainSite();
		System.out.println(main);
		if (main.equals("qq")) {
			site = 3;
			changeTips(R.string.tv_xxx73);
		} else if (main.equals("sina")) {
			site = 4;
			changeTips(R.string.tv_xxx71);
		} else if (main.equals("renren")) {
			site = 2;
			changeTips(R.string.tv_xxx72);
		}
		startLoad();
	}
	// colours the characters from index 7 red; the tv_xxx72 tip colours 3, the others 4
	private void changeTips(int id){
		int tipLength=id==R.string.tv_xxx72?3:4;
		
    	String protocol = getResources().getString(id);
		SpannableString ss = new SpannableString(protocol);
		// The span covers indices 7 to 7+tipLength, so the tip string must be at least 11
		// characters long (10 for tv_xxx72), or setSpan throws IndexOutOfBoundsException.
		ss.setSpan(new ForegroundColorSpan(Color.RED), 7, 7 + tipLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_tips.setText(ss);
	}

	private void judgeWeibo() {
		Personal info = app.myinfo;
		sResId = info.issToken() ? R.drawable.icon_sina_on
				: R.drawable.icon_sina_off;
		icon_sina.setImageResource(sResId);
		rResId = info.isrToken() ? R.drawable.icon_ren_on
				: R.drawable.icon_ren_off;
		icon_ren.setImageResource(rResId);
		tResId = info.istToken() ? R.drawable.icon_tencent_on
				: R.drawable.icon_tencent_off;
		icon_tencent.setImageResource(tResId);
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		new ColaFriendList(mHandler, getUserID(), site, page++);
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		switch (msg.what) {
		// what 1 carries a page of friends, 3 the result of a single follow toggle with its list
		// position in arg1, and 4 the result of a bulk follow.
		case 1:
			isLoading = false;
			List<FriendsInCo> list = (List<FriendsInCo>) msg.obj;
			// null when the request failed
			if (list != null) {
				bindData(list);
			}
			break;
		case 3:
			String result = (String) msg.obj;
			int index = msg.arg1;
			if ("1".equals(result)) {
				// Tag 1 means followed. The tag and button flip only when the server answers "1".
				if (listAll.get(index).getTag() == 1) {
					listAll.get(index).setTag(0);
					mapHolder.get(index).btn_track
							.setImageResource(R.drawable.btn_track);
					toastShow("取消关注成功");
				} else {
					listAll.get(index).setTag(1);
					mapHolder.get(index).btn_track
							.setImageResource(R.drawable.btn_untrack);
					toastShow("关注成功");
				}
			}
			break;
		case 4:
			String result1 = (String) msg.obj;
			if ("1".equals(result1)) {
				for(int idx:listTag){
					listAll.get(idx).setTag(1);
				}
				adapter.notifyDataSetInvalidated();
			}
			break;
		default:
			break;
		}

	}

	private void bindData(List<FriendsInCo> list) {
		if (listAll.size() == 0) {
			listAll.addAll(list);
			adapter = new Adapter_LookForFriend(this, listAll, this);
			lv_friend.setAdapter(adapter);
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
		final int ID = v.getId();
		if (ID == R.id.btn_back) {
			finish();
		} else if (ID == R.id.icon_sina) {
			if (sResId == R.drawable.icon_sina_on) {
				changeWeibo(4);
			}
		} else if (ID == R.id.icon_ren) {
			if (rResId == R.drawable.icon_ren_on) {
				changeWeibo(2);
			}
		} else if (ID == R.id.icon_tencent) {
			if (tResId == R.drawable.icon_tencent_on) {
				changeWeibo(3);
			}
		} else if (ID == R.id.btn_alltrack) {
			calculatorNickStr();
			// An empty nickStr means no loaded friend is still unfollowed.
			if(nickStr.equals("")){
				
				toastShow("您已经关注了全部好友");
			}
			else{
				showProgressDialog();
				new TrackThread(mHandler, getUserID(), "", nickStr, 1, 0);
			}
		}
	}
	private void calculatorNickStr(){
		// Collects at most 10 unfollowed nicknames, each ending in ";", e.g. "a;b;". Only pages
		// already loaded are scanned.
		nickStr = "";
		int count=0;
		listTag=new ArrayList<Integer>();
		for(int i=0;i<listAll.size();i++){
			FriendsInCo f=listAll.get(i);
			if (f.getTag() == 0) {
				listTag.add(i);
				count++;
				nickStr += f.getNickname() + ";";
			}
			if(count==10){
				break;
			}
		}
	}

	private void changeWeibo(int newSite) {
		if (site != newSite) {
			site = newSite;
			page = 1;
			isNext = true;
			// A fresh list makes bindData build a new adapter when the first page for the new site
			// arrives.
			listAll = new ArrayList<FriendsInCo>();
			if(newSite==2){
				changeTips(R.string.tv_xxx72);
			}
			else if (newSite == 3) {
				changeTips(R.string.tv_xxx73);
			} else if (newSite == 4) {
				changeTips(R.string.tv_xxx71);
			}
			startLoad();
		}
	}

	public void getTrack(int pos, FriendsInCo f, Adapter_LookForFriend.ViewHolder holder) {
		mapHolder.put(pos, holder);
		// Type 2 is sent for a friend already followed and 1 otherwise. pos is the index
		// handMessage expects back in arg1.
		int type = f.getTag() == 1 ? 2 : 1;
		showProgressDialog();
		new TrackThread(mHandler, getUserID(), f.getNickname(), "", type, pos);
	}
}

package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.coca_cola.adapter.Adapter_ChooseWeiboFriend;
import com.sy.coca_cola.entity.Friend;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.thread.FriendListThread;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InviteWeiboFriendActivity extends BaseActivity{

	private GridView gv_friend;
	private Adapter_ChooseWeiboFriend adapter;
	private LinearLayout layout_name;
	
	private ImageView icon_sina;
	private ImageView icon_ren;
	private ImageView icon_tencent;
	
	private int sResId;
	private int rResId;
	private int tResId;
	
	private int site;
	private boolean isLoading;
	
	/**
	 * Requests the next page only when scrolling stops with the last item visible, no request is
	 * pending and more pages may exist. isLoading is cleared again in handMessage.
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int first, visible, total;
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&!isLoading&&isNext){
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
	AdapterView.OnItemClickListener itemListener=new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// At most 3 chosen names. Once 3 are chosen, tapping any item, even one already
			// chosen, shows the limit toast.
			if(map.keySet().toArray().length==3){
				toastShow("最多只能选择3个好友");
			}
			else{
				// position indexes listAll, the same list the adapter shows.
				chooseFriend(listAll.get(position).getName());
			}
		}
		
	};
	private Map<String,String> map=new LinkedHashMap<String,String>();
	private List<Friend> listAll=new ArrayList<Friend>();
	private boolean isNext = true;
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_inviteweibo);
		initWidget();
		initOther();
	}
	public void initWidget() {
		super.initWidget();
		gv_friend=(GridView)findViewById(R.id.gv_friend);
		layout_name=(LinearLayout)findViewById(R.id.layout_name);
		icon_sina = (ImageView)findViewById(R.id.icon_sina);
		icon_ren = (ImageView)findViewById(R.id.icon_ren);
		icon_tencent = (ImageView)findViewById(R.id.icon_tencent);
	}
	public void initOther() {
		super.initOther();
		judgeWeibo();
		gv_friend.setOnItemClickListener(itemListener);
		gv_friend.setOnScrollListener(scrollListener);
		
		// Site codes are qq→3, sina→4, renren→2, matching the icon handlers in on(). Any other
		// main site leaves site at 0.
		String main=app.myinfo.getMainSite();
		System.out.println(main);
		if(main.equals("qq")){
			site=3;
		}
		else if(main.equals("sina")){
			site=4;
		}
		else if(main.equals("renren")){
			site=2;
		}
		startLoad();
	}
	private void chooseFriend(final String name){
		// A name already chosen is ignored, so each name gets a single chip.
		if(!map.containsKey(name)){
			map.put(name, name);
			final LinearLayout l=(LinearLayout)getLayoutInflater().inflate(R.layout.item_snsfriend, null);
			TextView tv = (TextView) l.findViewById(R.id.tv_snsfriend);
			tv.setText(name);
			tv.setOnClickListener(new android.view.View.OnClickListener() {
				
				public void onClick(View v) {
					layout_name.removeView(l);
					// The stored value equals its key, so removing by the value drops this name's
					// entry.
					map.remove(map.get(name));
				}
			});
			layout_name.addView(l);
		}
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
		// Post-increment: the first call asks for page 1 and leaves page at 2.
		new FriendListThread(mHandler, getUserID(), site, page++);
	}
	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		isLoading = false;
		List<Friend> list=(List<Friend>)msg.obj;
		// null when the request failed
		if (list != null) {
			bindData(list);
		}
	}

	private void bindData(List<Friend> list) {
		// An empty listAll means a fresh start, so the adapter is built here. An empty first page
		// keeps listAll empty, and isNext is cleared only by an empty later page.
		if(listAll.size()==0){
			listAll.addAll(list);
			adapter=new Adapter_ChooseWeiboFriend(this, listAll);
			gv_friend.setAdapter(adapter);
		}
		else{
			if(list.size()==0){
				isNext = false;
			}else{
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
	public void on(View v) {
		final int ID = v.getId();
		if (ID == R.id.btn_back){
			finish();
		}
		else if (ID == R.id.btn_next){
			doNext();
		}
		else if (ID == R.id.icon_sina) {
			// Switching source works only for a platform whose token is present, shown by the "on"
			// icon chosen in judgeWeibo.
			if (sResId == R.drawable.icon_sina_on) {
				changeWeibo(4);
			}
		}
		else if (ID == R.id.icon_ren) {
			if (rResId == R.drawable.icon_ren_on) {
				changeWeibo(2);
			}
		}
		else if (ID == R.id.icon_tencent) {
			if (tResId == R.drawable.icon_tencent_on) {
				changeWeibo(3);
			}
		}
	}
	private void doNext(){
		String content="";
		// LinkedHashMap keeps tap order, so choosing A then B gives "@A@B".
		for(String key:map.keySet()){
			content=content+"@"+key;
		}
		bundle.putInt("site", site);
		bundle.putString("invite_content", content);
		startActivity(InviteFriendActivity.class,bundle);
	}
	private void changeWeibo(int newSite) {
		if (site != newSite) {
			site = newSite;
			page = 1;
			isNext = true;
			// Fresh collections make bindData build a new adapter for the new site's first page.
			listAll = new ArrayList<Friend>();
			map = new LinkedHashMap<String, String>();
			layout_name.removeAllViews();
			startLoad();
		}
	}
}

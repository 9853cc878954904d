/*
 * Runs a picker screen that lets the user choose up to three friends from a paged grid and hands
 * the choice back through CacheData. The first page is requested on create, and later pages are
 * requested when the grid stops scrolling at its end. Each UserByTypeThread reply arrives in
 * handMessage and is appended to listAll by bindData. Tapping a grid cell records the name in map
 * and adds a removable name tag to layout_name. The Sure button publishes map to CacheData.map,
 * where ChooseTitleActivity reads it on resume.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.coca_cola.adapter.Adapter_ChooseColaFriend;
import com.sy.coca_cola.adapter.Adapter_ChooseWeiboFriend;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.CacheData;
import com.sy.coca_cola.thread.UserByTypeThread;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseColaFriendActivity extends BaseActivity {

	/**
	 * Guards against overlapping page requests from the scroll listener. It is cleared in
	 * handMessage whether or not the request returned a list, so a failed page can be requested
	 * again the next time the grid comes to rest at its end.
	 */
	private boolean isLoading;
	private GridView gv_friend;
	private Adapter_ChooseColaFriend adapter;
	private LinearLayout layout_name;
	/**
	 * Key and value are both the friend name. The linked map keeps the order of picking, which
	 * ChooseTitleActivity later uses when it iterates the names.
	 */
	private Map<String,String> map = new LinkedHashMap<String, String>();
	private boolean isNext=true;
	/**
	 * Holds the next page to ask for. startLoad post-increments it, so the first request sends 1
	 * and leaves 2 for the next one.
	 */
	private int page=1;
	private List<Personal> listAll = new ArrayList<Personal>();
	private Adapter_ChooseWeiboFriend.ViewHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosecolafriend);
		initWidget();
		initOther();

		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		gv_friend=(GridView) this.findViewById(R.id.gv_friend);
		layout_name=(LinearLayout) this.findViewById(R.id.layout_name);
	}

	@Override
	public void initOther() {
		super.initOther();
		// Resets the shared app.site to 0. ChooseFriendActivity.onResume reads this value and
		// locks its name field when it is nonzero.
		app.site=0;
		intent=getIntent();
		bundle=intent.getExtras();
		
		startLoad();
		
		gv_friend.setOnItemClickListener(itemListener);
		gv_friend.setOnScrollListener(scrollListener);

	}
	

	AdapterView.OnItemClickListener itemListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The count is checked before the duplicate test in chooseFriend. With three names
			// already chosen, even a tap on one of those names shows the limit toast.
			if(map.keySet().toArray().length==3){
				toastShow("最多只能选择3个好友");
			}else{
				chooseFriend(listAll.get(position).getName());
			}
		}
	};
	
	private void chooseFriend(final String name){
		if(!map.containsKey(name)){
			map.put(name,name);
			
			final LinearLayout l=(LinearLayout) getLayoutInflater().inflate(R.layout.item_snsfriend, null);
			TextView tv=(TextView) l.findViewById(R.id.tv_snsfriend);
			tv.setText(name);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layout_name.removeView(l);
					// Because each key maps to itself, map.get(name) returns the key to remove.
					map.remove(map.get(name));
				}
			});
			layout_name.addView(l);
		}
	}
	
	public void on(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sure:
			doSure();
			break;
		}
	}
	private void doSure() {
		
		if(map.keySet().toArray().length!=0){
			// Only a non-empty selection replaces the cached map, so confirming with nothing
			// chosen leaves any earlier cache untouched.
			CacheData.map=map;
		}
		finish();
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		isLoading = false;
		List<Personal> list = (List<Personal>) msg.obj;
		// null when the request failed
		if (list != null) {
			bindData(list);
		}
	}

	private void bindData(List<Personal> list) {
		// While listAll is still empty, the batch becomes the adapter's backing list. Later
		// batches are appended in place and the adapter is notified. An empty later batch only
		// sets isNext to false.
		if (listAll.size() == 0) {
			listAll.addAll(list);
			adapter = new Adapter_ChooseColaFriend(this, listAll);
			gv_friend.setAdapter(adapter);
		} else {
			if (list.size() == 0) {
				isNext = false;
			} else {
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		new UserByTypeThread(mHandler,getUserID(),"",page++,3);
	}
	
	private int visible, total, first;
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// The grid is at its end when the first visible index plus the visible count
				// equals the total. For example, first 12, visible 8 and total 20 gives 20 == 20,
				// so the next page loads.
				if (!isLoading && (first + visible == total)) {
					isLoading = true;
					startLoad();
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
}

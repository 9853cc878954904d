/*
 * Shows a pull-to-refresh list of UGC items backed by Adapter_Share, plus a total count label.
 * Pages come from UgcListThread and the count from ColaSpreadCountThread, and both reply through
 * the fragment's handler. The handler routes message 4 to the label and every other message to the
 * list. Pull-to-refresh and setCurrent_page restart from page 1 with a new list, and reaching the
 * list end while idle requests the next page.
 */
package com.sy.coca_cola.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bluemobi.pushlistview.PushListView;
import com.dratatec.R;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.adapter.Adapter_Share;
import com.sy.coca_cola.entity.ColaSpread;
import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.thread.ColaSpreadCountThread;
import com.sy.coca_cola.thread.UgcListThread;

import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends FragmentBase {
	private PushListView lv_share;
	private Adapter_Share adapter;
	/**
	 * Set when a scroll-triggered load starts and cleared when any non-count reply arrives, so
	 * only one end-of-list load runs at a time.
	 */
	private boolean isLoading;
	private TextView tv_num;
	private PushListView.ListViewListener listViewListener = new PushListView.ListViewListener() {

		@Override
		public void onRefresh() {
			// Posted so the reset and request run on the handler's thread alongside incoming
			// replies.
			mHandler.post(new Runnable() {
				public void run() {
					listAll = new ArrayList<UGC>();
					current_page = 1;
					startLoad();
				}
			});

		}

		/**
		 * 上拉加载更多
		 */
		@Override
		public void onLoadMore() {
			mHandler.postDelayed(new Runnable() {
				public void run() {

				}
			}, 2 * 1000);
		}

	};

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int first, visible, total;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires when scrolling stops with the last row visible; e.g. first 7 plus 3 visible
			// equals a total of 10.
			if (scrollState == SCROLL_STATE_IDLE && !isLoading
					&& first + visible == total) {
				isLoading = true;
				startLoad();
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
	@SuppressWarnings("unused")
	private boolean isNext = true;
	private int current_page = 1;
	
	private List<UGC> listAll = new ArrayList<UGC>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share, container, false);
		lv_share = (PushListView) view.findViewById(R.id.lv_share);
		tv_num = (TextView)view.findViewById(R.id.tv_num);
		tv_num.setTag("aa");
		tv_num.setTag(R.id.wv_authorize, "b");
		lv_share.setDivider(null);
		lv_share.setOnScrollListener(scrollListener);
		initListView();
		// act must be set before startLoad, which reads act.getUname().
		setAct((BaseActivity) getActivity());
		listAll = new ArrayList<UGC>();
		current_page = 1;
		startLoad();
		loadNum();
		return view;
	}

	private void initListView() {
		lv_share.setHeader_layout(R.layout.header);
		lv_share.setHeader_content(R.id.header_content);
		lv_share.setHeader_time(R.id.header_time);
		lv_share.setHeader_arrow(R.id.header_arrow);
		lv_share.setHeader_progressbar(R.id.header_progressbar);
		lv_share.setHeader_textview(R.id.header_hint_textview);
		lv_share.setHeader_loading(R.string.header_hint_loading);
		lv_share.setHeader_normal(R.string.header_hint_normal);
		lv_share.setHeader_ready(R.string.header_hint_ready);
		// 设置底部布局文件
		lv_share.setFooter_layout(R.layout.footer);
		lv_share.setFooter_content(R.id.footer_content);
		lv_share.setFooter_progressbar(R.id.footer_progressbar);
		lv_share.setFooter_textview(R.id.footer_hint_textview);
		lv_share.setFooter_normal(R.string.footer_hint_normal);
		lv_share.setFooter_ready(R.string.footer_hint_ready);
		lv_share.initWithContext(getActivity());
		lv_share.setListViewListener(listViewListener);
		// Pull-up loading is off; more pages come from the scroll listener instead.
		lv_share.setPullLoadEnable(false);
		lv_share.setPullRefreshEnable(true);

	}
	/**
	 * 获取可乐数
	 */
	private void loadNum() {
		new ColaSpreadCountThread(mHandler, "","",0 );
	}
	@Override
	protected void startLoad() {
		super.startLoad();
		// The page number is post-incremented; 9 is the request type.
		new UgcListThread(mHandler, "", current_page++, 9, "", "", act.getUname(), 3, "");
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		// Message 4 carries the count. Every other message is treated as a page of UGC and ends
		// the refresh and loading state.
		// A failed request brings a null msg.obj.
		if(msg.what==4){
			if (msg.obj == null) {
				return;
			}
			ColaSpread cs= (ColaSpread)msg.obj;
			tv_num.setText(cs.getCount()+"个快乐");
		}
		else{
			lv_share.stopRefresh();
			lv_share.stopLoadMore();
			lv_share.setRefreshTime(lv_share.getTime().toString());// 刷新时间
			isLoading = false;
			@SuppressWarnings("unchecked")
			List<UGC> list = (List<UGC>) msg.obj;
			if (list != null) {
				bindData(list);
			}
		}
	}

	private void bindData(List<UGC> list) {
		// An empty listAll means a first page or a reset. The adapter is built around listAll
		// itself, so later addAll calls show up after notifyDataSetChanged.
		if (listAll.size() == 0) {
			listAll.addAll(list);
			adapter = new Adapter_Share(act, listAll);
			lv_share.setAdapter(adapter);
		} else {
			// An empty later page marks the end of the data.
			if (list.size() == 0) {
				isNext = false;
			} else {
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The old adapter still holds the discarded list until the first page arrives, when bindData
	 * builds a new adapter around the new list.
	 */
	public void setCurrent_page() {
		listAll = new ArrayList<UGC>();
		adapter.notifyDataSetChanged();
		current_page = 1;
		startLoad();
		loadNum();
	}

	/**
	 * Returns the live list. A refresh replaces it, so callers holding an older reference stop
	 * seeing updates.
	 */
	public List<UGC> getListAll() {
		return listAll;
	}
}

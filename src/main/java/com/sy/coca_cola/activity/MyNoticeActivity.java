/*
 * Shows the user's notices in a list that loads page by page. The first page is requested on
 * create, and each time scrolling stops with the last row visible the next page is requested.
 * isLoading keeps one request in flight, and an empty page sets isNext false so loading stops for
 * good.
 */
package com.sy.coca_cola.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sy.coca_cola.adapter.Adapter_Notice;
import com.sy.coca_cola.entity.Notice;
import com.sy.coca_cola.thread.NoticeThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：我的通知
 * 
 */
public class MyNoticeActivity extends BaseActivity {
	private ListView lv_notice;
	private Adapter_Notice adapter;
	private boolean isLoading;
	private boolean isNext = true;
	private List<Notice> listAll = new ArrayList<Notice>();
	private int page = 1;

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int first;
		private int visible;
		private int total;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 停在最后一行时加载下一页
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Checks that the last row is visible: first 10 with visible 5 and total 15 gives
				// 10 + 5 == 15.
				if (!isLoading && isNext && first + visible == total) {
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
		lv_notice = (ListView) findViewById(R.id.lv_notice);
	}

	@Override
	public void initOther() {
		super.initOther();
		lv_notice.setOnScrollListener(scrollListener);
		startLoad();
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		// Post-increment: the first call asks for page 1 and leaves page at 2.
		new NoticeThread(mHandler, getUserID(), page++);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		// Cleared on every reply, failed or not, so scrolling can trigger another load.
		isLoading = false;
		// null when the request failed
		if (msg.obj != null) {
			bindData((List<Notice>) msg.obj);
		}
	}

	private void bindData(List<Notice> list) {
		if (list.size() == 0) {
			isNext = false;
		} else if (adapter == null) {
			listAll.addAll(list);
			adapter = new Adapter_Notice(this, listAll);
			lv_notice.setAdapter(adapter);
		} else {
			listAll.addAll(list);
			adapter.notifyDataSetChanged();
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
}

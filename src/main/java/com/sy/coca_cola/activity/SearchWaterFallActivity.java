/*
 * Shows search results as a three-column waterfall of images loaded page by page. The "type" extra
 * picks which UgcListThread query carries the "content" text, and each page arrives as what 2.
 * AddImage places every item in whichever column is currently shortest. While scrolling,
 * onAutoScroll recycles image views far outside the viewport and reloads those coming back into
 * range, using per-column row indexes and the column height recorded for each row. Tapping an
 * image sends what 1 with its id, which opens UgcDetailActivity.
 */
package com.sy.coca_cola.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.thread.UgcListThread;
import com.sy.coca_cola.widget.FlowView;
import com.sy.coca_cola.widget.LazyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class SearchWaterFallActivity extends BaseActivity {
	private Context context;
	private TextView tv_choice;
	private LinearLayout waterfall_container;
	private ArrayList<LinearLayout> waterfall_items;
	/**
	 * Per column, the index of the newest row, or -1 while the column is empty.
	 */
	private int[] lineIndex;
	/**
	 * Per column, the top row that onAutoScroll checks next; each callback moves it by at most one
	 * row.
	 */
	private int[] topIndex;
	/**
	 * Per column, the bottom row that onAutoScroll checks next; AddImage resets it to the newest
	 * row.
	 */
	private int[] bottomIndex;
	private HashMap<Integer, FlowView> iviews;
	private int item_width, column_count = 3;
	private LazyScrollView waterfall_scroll;
	private int scroll_height;
	/**
	 * For each column, maps a row index to the column's total height at that row's bottom edge,
	 * e.g. rows 480 and 300 high give {0:480, 1:780}.
	 */
	private HashMap<Integer, Integer>[] pin_mark = null;
	private int[] column_height;
	/**
	 * Running id given to items across all pages, e.g. after a first page of 10 items, the second
	 * page starts at 10.
	 */
	private int loaded_count = 0;
	private String type;
	private HashMap<Integer, String> pins;
	private int current_page = 1;
	private List<UGC> listAll = new ArrayList<UGC>();
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialrecommendation);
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
		tv_choice = (TextView) findViewById(R.id.tv_choice);
	}

	@Override
	public void initOther() {
		super.initOther();
		tv_choice.setVisibility(View.GONE);
		intent = getIntent();
		bundle = intent.getExtras();
		type = bundle.getString("type");
		content = bundle.getString("content");
		// E.g. a 1080 px display gives 360 px per column; this is computed before InitLayout
		// because the columns use it.
		item_width = getWindowManager().getDefaultDisplay().getWidth()
				/ column_count;
		column_height = new int[column_count];
		context = this;
		iviews = new HashMap<Integer, FlowView>();
		pins = new HashMap<Integer, String>();
		pin_mark = new HashMap[column_count];
		lineIndex = new int[column_count];
		bottomIndex = new int[column_count];
		topIndex = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			lineIndex[i] = -1;
			bottomIndex[i] = -1;
			pin_mark[i] = new HashMap<Integer, Integer>();
		}
		InitLayout();
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		if (type.equals("province")) {// 省
			// Each type puts content into a different parameter slot with a different numeric
			// code; an unrecognised type sends no request and leaves current_page unchanged.
			new UgcListThread(mHandler, getUserID(), current_page++, 8, "", "",
					"", 3, content);
		} else if (type.equals("topic")) {// 话题
			new UgcListThread(mHandler, getUserID(), current_page++, 5, content,
					"", "", 3, "");
		} else if (type.equals("nickname")) {// 人名
			new UgcListThread(mHandler, getUserID(), current_page++, 9, "", "",
					content, 3, "");
		} else if (type.equals("key")) {// 关键字
			new UgcListThread(mHandler, getUserID(), current_page++, 6, "",
					content, "", 3, "");
		}
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		switch (msg.what) {
		case 1:
			String ugcID = (String) msg.obj;
			// Adds the id to the bundle from the launch intent, so the detail screen also receives
			// type and content.
			bundle.putString("ugcID", ugcID);
			startActivity(UgcDetailActivity.class, bundle);
			break;
		case 2:
			List<UGC> list = (List<UGC>) msg.obj;
			// null when the request failed
			if (list != null) {
				bindData(list);
			}
			break;
		}
	}

	private void bindData(List<UGC> list) {
		listAll.addAll(list);
		for (UGC u : list) {
			AddImage(u, loaded_count);
			loaded_count++;
		}
	}

	private void InitLayout() {
		waterfall_scroll = (LazyScrollView) findViewById(R.id.waterfall_scroll);
		waterfall_scroll.getView();
		waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {
					public void onTop() {
						Log.d("LazyScroll", "Scroll to top");
					}

					public void onScroll() {
					}

					public void onBottom() {
						startLoad();
					}

					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						scroll_height = waterfall_scroll.getMeasuredHeight();
						// t and oldt are the new and old vertical scroll offsets; a larger t means
						// scrolling down.
						if (t > oldt) {
							// Downward checks start only once the view is more than two viewport
							// heights down, e.g. t above 2000 for a 1000 px viewport.
							if (t > scroll_height * 2) {
								for (int k = 0; k < column_count; ++k) {
									LinearLayout column = waterfall_items
											.get(k);
									// Reloads the bottom-window row once its bottom edge is within
									// two viewport heights below t (at t 2500, up to 4500), then
									// steps down one row, never past the last row.
									if (pin_mark[k].get(bottomIndex[k]) <= scroll_height * 2
											+ t) {
										((FlowView) waterfall_items.get(k)
												.getChildAt(bottomIndex[k]))
												.Reload();
										Log.e("MainActivity", "下reload,k:" + k
												+ " headindex:"
												+ bottomIndex[k]);
										System.out.println(bottomIndex[k]
												+ "------" + lineIndex[k]);
										bottomIndex[k] = Math.min(
												bottomIndex[k] + 1,
												lineIndex[k]);
									}
									// Recycles the top-window row once its bottom edge is more
									// than two viewport heights above t (below 500 in the same
									// example), then steps down one row.
									if (pin_mark[k].get(topIndex[k]) < t
											- scroll_height * 2) {
										((FlowView) column
												.getChildAt(topIndex[k]))
												.recycle();
										Log.e("MainActivity", "下recycle,k:" + k
												+ " headindex:" + topIndex[k]);
										System.out.println(topIndex[k]
												+ "------" + lineIndex[k]);
										// topIndex never passes the column's last row.
										topIndex[k] = Math.min(topIndex[k] + 1, lineIndex[k]);
									}
								}
							}
						} else {
							// When scrolling up, the same windows move back toward the top, one
							// row per column per callback.
							for (int k = 0; k < column_count; ++k) {
								LinearLayout column = waterfall_items
										.get(k);
								// Recycles the bottom-window row when its bottom edge lies beyond
								// t plus two viewport heights, then steps up one row, stopping at
								// row 0.
								if (pin_mark[k].get(bottomIndex[k]) > scroll_height * 2
										+ t) {
									((FlowView) column
											.getChildAt(bottomIndex[k]))
											.recycle();
									Log.e("MainActivity", "上recycle,k:" + k
											+ " headindex:"
											+ bottomIndex[k]);
									System.out.println(bottomIndex[k]
											+ "------" + lineIndex[k]);
									bottomIndex[k] = Math.max(bottomIndex[k] - 1, 0);
								}
								// Reloads the top-window row when its bottom edge is at or below t
								// minus two viewport heights, then steps up one row, stopping at
								// row 0.
								if (pin_mark[k].get(topIndex[k]) >= t
										- scroll_height * 2) {
									((FlowView) waterfall_items.get(k)
											.getChildAt(topIndex[k]))
											.Reload();
									Log.e("MainActivity", "上reload,k:" + k
											+ " headindex:" + topIndex[k]);
									System.out.println(topIndex[k]
											+ "------" + lineIndex[k]);
									topIndex[k] = Math.max(topIndex[k] - 1,
											0);
								}
							}
						}
					}
				});
		waterfall_container = ((LinearLayout) findViewById(R.id.waterfall_container));
		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; ++i) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(item_width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		// The first page is requested only after the columns exist, because replies add views into
		// them.
		startLoad();
	}

	private void AddImage(UGC ugc, int id) {
		FlowView item = new FlowView(context);
		item.setViewHandler(mHandler);
		item.setUrl(ugc.getUgcUrl());
		item.setUgcID(ugc.getUgcId());
		item.setNum(id);
		int width = ugc.getWidth();
		int height = ugc.getHeight();
		ViewGroup.LayoutParams lp = item.getLayoutParams();
		// Keeps the image's aspect ratio at column width, e.g. 600x800 at 360 px wide gives 480;
		// the UGC width is the divisor, so it must be non-zero.
		int layoutHeight = item_width * height / width;
		// The computed size applies only when the new view has no layout params yet.
		if (null == lp) {
			lp = new ViewGroup.LayoutParams(item_width, layoutHeight);
		}
		item.setLayoutParams(lp);
		item.setPadding(1, 1, 1, 1);
		int columnIndex = GetMinIndex(column_height);
		column_height[columnIndex] += layoutHeight;
		pins.put(id, ugc.getUgcUrl());
		iviews.put(id, item);
		lineIndex[columnIndex]++;
		// Records the column's new total height under the new row index; onAutoScroll compares
		// this value with the scroll offset.
		pin_mark[columnIndex].put(lineIndex[columnIndex],
				column_height[columnIndex]);
		bottomIndex[columnIndex] = lineIndex[columnIndex];
		waterfall_items.get(columnIndex).addView(item);
		item.LoadImage();
	}

	/**
	 * Returns the first smallest entry, so ties go to the lowest index, e.g. [480, 300, 300] gives
	 * 1.
	 */
	private int GetMinIndex(int[] array) {
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; ++i) {
			if (array[i] < array[m])
				m = i;
		}
		return m;
	}

	/**
	 * Only the share button is handled here.
	 */
	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			showCameraDialog();
			break;
		}
	}
}

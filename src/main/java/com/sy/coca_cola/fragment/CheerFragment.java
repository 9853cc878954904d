/*
 * Lays items out as a three-column waterfall, fetching pages through UgcListThread and appending
 * each item to the column that is currently shortest. Replies arrive through the handler: message
 * 2 brings a page, and message 1 brings an item id that opens the detail screen. Per-column arrays
 * track where each row ends and a window of rows. The scroll listener reloads or recycles those
 * rows as they enter or leave a two-screen margin around the view.
 */
package com.sy.coca_cola.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.activity.UgcDetailActivity;
import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.thread.UgcListThread;
import com.sy.coca_cola.widget.FlowView;
import com.sy.coca_cola.widget.LazyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheerFragment extends FragmentBase {
	private ArrayList<LinearLayout> waterfall_items;
	private int column_count = 3;
	private int item_width;
	/**
	 * Running pixel height of each column, used to pick the shortest column and to fill pin_mark.
	 */
	private int[] column_height;
	private HashMap<Integer, FlowView> iviews;
	private HashMap<Integer, String> pins;
	/**
	 * One map per column from row index to that column's bottom edge, in pixels, just after the
	 * row was added.
	 */
	private HashMap<Integer, Integer> pin_mark[] = null;
	private int loaded_count = 0;
	private int current_page = 1;
	/**
	 * lineIndex holds each column's last row index (-1 when empty). topIndex and bottomIndex bound
	 * the rows the scroll handler will next recycle or reload.
	 */
	private int[] lineIndex;
	private int[] bottomIndex;
	private int[] topIndex;
	private int scroll_height;
	
	private List<UGC> listAll = new ArrayList<UGC>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setAct((BaseActivity) getActivity());
		InitLayout();
		return waterfall_scroll;
	}
	
	public void setAct(BaseActivity act) {
		super.setAct(act);
	}

	private void InitLayout() {
		current_page = 1;
		// Width of one column; e.g. a 1080-pixel display gives 360.
		item_width = act.getWindowManager().getDefaultDisplay()
				.getWidth() / column_count;
		column_height = new int[column_count];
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

		waterfall_scroll.getView();
		waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}

			@Override
			public void onScroll() {
			}

			@Override
			public void onBottom() {
				startLoad();
			}

			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				scroll_height = waterfall_scroll.getMeasuredHeight();
				// Downward scrolling acts only after two screen heights. E.g. with scroll_height
				// 1000 and t 2500, the row at bottomIndex is reloaded if it ends at or before
				// 4500, and the row at topIndex is recycled if it ends before 500. Each index then
				// steps forward by one, capped at lineIndex.
				if (t > oldt) {
					if (t > scroll_height * 2) {
						for (int k = 0; k < column_count; k++) {
							LinearLayout ll = waterfall_items.get(k);
							if (pin_mark[k].get(bottomIndex[k]) <= (t + scroll_height * 2)) {
								((FlowView) waterfall_items.get(k).getChildAt(bottomIndex[k])).Reload();

								Log.e("MainActivity", "下reload,k:" + k
										+ " headindex:" + bottomIndex[k]);
								System.out.println(bottomIndex[k] + "------"
										+ lineIndex[k]);
								bottomIndex[k] = Math.min(bottomIndex[k] + 1,
										lineIndex[k]);
							}

							if (pin_mark[k].get(topIndex[k]) < (t - scroll_height * 2)) {
								((FlowView) ll.getChildAt(topIndex[k])).recycle();

								Log.e("MainActivity", "下recycle,k:" + k
										+ " headindex:" + topIndex[k]);
								System.out.println(topIndex[k] + "------"
										+ lineIndex[k]);
								// Clamped so topIndex never moves past the last child added.
							topIndex[k] = Math.min(topIndex[k] + 1, lineIndex[k]);
							}
						}
					}
				}
				// 向上滚动: at any offset, so the top rows reload on the way back to the top
				else {
					// Scrolling up moves the window back. The row at bottomIndex is recycled if it
					// ends below t plus two screens, and the row at topIndex is reloaded if it
					// ends at or after t minus two screens. Each index then steps back by one,
					// floored at 0.
					for (int k = 0; k < column_count; k++) {
						LinearLayout ll = waterfall_items.get(k);

						if (pin_mark[k].get(bottomIndex[k]) > (t + scroll_height * 2)) {
							((FlowView) ll.getChildAt(bottomIndex[k])).recycle();

							Log.e("MainActivity", "上recycle,k:" + k
									+ " headindex:" + bottomIndex[k]);
							System.out.println(bottomIndex[k] + "------"
									+ lineIndex[k]);
							bottomIndex[k] = Math.max(bottomIndex[k] - 1, 0);
						}

						if (pin_mark[k].get(topIndex[k]) >= (t - scroll_height * 2)) {
							((FlowView) ll.getChildAt(topIndex[k])).Reload();

							Log.e("MainActivity", "上reload,k:" + k
									+ " headindex:" + topIndex[k]);
							System.out.println(topIndex[k] + "------"
									+ lineIndex[k]);
							topIndex[k] = Math.max(topIndex[k] - 1, 0);
						}
					}
				}
			}
		});

		// Built after the listener is registered; the listener reads it only once scrolling
		// begins.
		waterfall_items = new ArrayList<LinearLayout>();

		for (int i = 0; i < column_count; ++i) {
			// column代表的是瀑布流中的每一列
			LinearLayout itemLayout = new LinearLayout(act);
			// 设置每一列的宽度
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(item_width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(param);

			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		// Loads the first page only once the columns exist, since AddImage adds into them.
		startLoad();
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		// The page number is post-incremented, so this request uses the current page and the next
		// call asks for the following one. 9 is the request type.
		new UgcListThread(mHandler, "", current_page++, 9, "", "", act.getUname(),2,"");
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		switch (msg.what) {
		// Message 1 carries an item id and opens that item's detail screen.
		case 1:
			String ugcID = (String) msg.obj;
			bundle.putString("ugcID", ugcID);
			act.startActivity(UgcDetailActivity.class, bundle);
			break;
		case 2:
			@SuppressWarnings("unchecked")
			List<UGC> list = (List<UGC>) msg.obj;
			// null when the request failed
			if (list != null) {
				bindData(list);
			}
			break;
		}
	}

	private void bindData(List<UGC> list) {
		// loaded_count keeps numbering across pages, so ids stay unique in pins and iviews.
		listAll.addAll(list);
		for (UGC u : list) {
			AddImage(u, loaded_count);
			loaded_count++;
		}
	}
	private void AddImage(UGC ugc, int id) {
		FlowView item = new FlowView(act);
		item.setViewHandler(mHandler);
		item.setUrl(ugc.getUgcUrl());
		item.setUgcID(ugc.getUgcId());
		item.setNum(id);
		
		int w = ugc.getWidth();
		int h = ugc.getHeight();
		ViewGroup.LayoutParams lp = item.getLayoutParams();
		// Keeps the image's aspect ratio at column width; e.g. a 600x800 image in a 360 column
		// gives 360*800/600 = 480, with integer division truncating.
		int p_height = item_width * h / w;
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(item_width, p_height);
		}
		item.setLayoutParams(lp);
		item.setPadding(1, 1, 1, 1);

		// 放入当前最短的一列
		int columnIndex = GetMinIndex(column_height);

		// pin_mark stores the column's bottom after this row; e.g. rows 480 and 360 tall give
		// marks 0→480 and 1→840.
		column_height[columnIndex] += p_height;
		pins.put(id, ugc.getUgcUrl());
		iviews.put(id, item);

		// Starting from -1, the first row gets index 0. This matches its child index in the column
		// layout, since rows are added only here.
		lineIndex[columnIndex]++;
		pin_mark[columnIndex].put(lineIndex[columnIndex], column_height[columnIndex]);
		bottomIndex[columnIndex] = lineIndex[columnIndex];

		waterfall_items.get(columnIndex).addView(item);// 目前有3列（column_count）
		// Starts the image load only after the view is attached to its column.
		item.LoadImage();
	}
}

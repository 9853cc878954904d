/*
 * Shows UGC entries as a three-column waterfall of FlowView images, fetched page by page for the
 * type picked in a dialog. startLoad starts a UgcListThread, and its list reply reaches
 * handMessage, then bindData, then AddImage. AddImage places each item in the shortest column and
 * records each row's bottom edge in pin_mark. Reaching the bottom requests the next page.
 * onAutoScroll compares pin_mark with topIndex and bottomIndex to Reload rows near the view and
 * recycle rows far from it. Picking a different type resets the page counter and rebuilds the
 * columns through initOther.
 */
package com.sy.coca_cola.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * The Integer-keyed maps would otherwise get the lint hint to use SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class SpecialreCommendationActivity extends BaseActivity {
	private TextView tv_choice;

	View.OnClickListener on = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			chooseType();
		}
	};

	/**
	 * Dialog position of the current type; startLoad maps 0, 1, 2 and 3 to request types 1, 2, 3
	 * and 6.
	 */
	private int choiceIndex = 0;

	private LinearLayout waterfall_container;
	private LazyScrollView waterfall_scroll;
	private ArrayList<LinearLayout> waterfall_items;
	private int column_count = 3; // 控制瀑布流列数
	private int item_width; // 栏目宽度
	private int[] column_height; // 每列高度集
	private HashMap<Integer, FlowView> iviews;
	/**
	 * Visible height of the scroll view, refreshed on each auto-scroll callback and used as one
	 * screen.
	 */
	private int scroll_height;
	private HashMap<Integer, String> pins;
	/**
	 * One map per column, from row index to the column's total height after that row, which is the
	 * row's bottom edge in pixels.
	 */
	private HashMap<Integer, Integer>[] pin_mark = null;
	/**
	 * Per column, the index of the last row added; it starts at -1 so the first item lands in row
	 * 0.
	 */
	private int[] lineIndex;
	/**
	 * Per column, the lower and upper edges of the range of rows kept loaded; topIndex starts at
	 * its default 0.
	 */
	private int[] bottomIndex;
	private int[] topIndex;
	private Context context;
	private int loaded_count = 0;
	/**
	 * startLoad post-increments this, so the first request asks for page 1 and the next for page
	 * 2.
	 */
	private int current_page = 1;
	private List<UGC> listAll = new ArrayList<UGC>();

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
		tv_choice.setOnClickListener(on);
		// With a 1080-pixel-wide display each column is 1080 / 3 = 360 pixels; integer division
		// drops any remainder.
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
		// InitLayout builds the columns and sends the first request, so it must follow the array
		// setup that AddImage relies on.
		InitLayout();

	}

	@Override
	protected void startLoad() {
		super.startLoad();
		// An index above 3 sends no request.
		if (choiceIndex == 0) {
			new UgcListThread(mHandler, getUserID(), current_page++, 1, "", "",
					"", 0, "");
		} else if (choiceIndex == 1) {
			new UgcListThread(mHandler, getUserID(), current_page++, 2, "", "",
					"", 0, "");
		} else if (choiceIndex == 2) {
			new UgcListThread(mHandler, getUserID(), current_page++, 3, "", "",
					"", 0, "");
		} else if (choiceIndex == 3) {
			new UgcListThread(mHandler, getUserID(), current_page++, 6, "",
					"新年", "", 0, "");
		}
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		// what 1 carries a ugcID to open. what 2 is bound only when arg1 equals the type code for
		// the current choice, for example 6 when choiceIndex is 3.
		int id = msg.what;
		if (id == 1) {
			String ugcID = (String) msg.obj;
			bundle.putString("ugcID", ugcID);
			startActivity(UgcDetailActivity.class, bundle);
		} else if (id == 2 && msg.obj != null
				&& msg.arg1 == (choiceIndex == 3 ? 6 : choiceIndex + 1)) {
			// A failed request (null) or a late reply for an earlier choice's type is dropped.
			List<UGC> list = (List<UGC>) msg.obj;
			bindData(list);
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

					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						scroll_height = waterfall_scroll.getMeasuredHeight();
						// Items inside two screens (2 × scroll_height) of the current offset t get
						// Reload(); items outside get recycle(). Per column, topIndex and
						// bottomIndex bound the loaded range. Scrolling down, the window only moves
						// after t passes two screens; scrolling up, it moves at any t.
						if (t > (oldt)) { // 向下滚动
							// With an 800-pixel view, downward moves are handled only once t
							// exceeds 1600. Rows whose bottom is within t + 1600 are reloaded, and
							// rows that end above t − 1600 are recycled.
							if (t > (scroll_height * 2)) {
								for (int i = 0; i < column_count; i++) {
									LinearLayout curcol = waterfall_items
											.get(i);
									// 该列底部的项进入当前位置下方两屏范围内时，reload底部
									if (pin_mark[i].get(bottomIndex[i]) <= t
											+ (scroll_height * 2)) {
										((FlowView) waterfall_items.get(i)
												.getChildAt(bottomIndex[i]))
												.Reload();
										Log.e("MainActivity", "下reload,k:" + i
												+ " headindex:" + bottomIndex[i]);
										System.out.println(bottomIndex[i]
												+ "------" + lineIndex[i]);
										// The lower edge advances one row per callback and never
										// passes the last added row.
										bottomIndex[i] = Math.min(
												bottomIndex[i] + 1, lineIndex[i]);
									}
									// 该列顶部的项超出当前位置上方两屏时，recycle顶部
									if ((pin_mark[i].get(topIndex[i]) < t
											- (scroll_height * 2))) {
										((FlowView) curcol
												.getChildAt(topIndex[i]))
												.recycle();
										Log.e("MainActivity", "下recycle,k:" + i
												+ " headindex:" + topIndex[i]);
										System.out.println(topIndex[i]
												+ "------" + lineIndex[i]);
										// topIndex never passes lineIndex, the last row in the
										// column.
										topIndex[i] = Math.min(topIndex[i] + 1, lineIndex[i]);
									}
								}
							}
						} else { // 向上滚动
							for (int i = 0; i < column_count; i++) {
								LinearLayout curcol = waterfall_items
										.get(i);
								// 该列底部的项超出当前位置下方两屏时，recycle底部
								if (pin_mark[i].get(bottomIndex[i]) > t
										+ (scroll_height * 2)) {
									((FlowView) waterfall_items.get(i)
											.getChildAt(bottomIndex[i]))
											.recycle();
									Log.e("MainActivity", "上recycle,k:" + i
											+ " headindex:" + bottomIndex[i]);
									System.out.println(bottomIndex[i]
											+ "------" + lineIndex[i]);
									// Scrolling up, each edge moves back one row per callback and
									// stops at row 0.
									bottomIndex[i] = Math.max(bottomIndex[i] - 1, 0);
								}
								// 该列顶部的项回到当前位置上方两屏范围内时，reload顶部
								if ((pin_mark[i].get(topIndex[i]) >= t
										- (scroll_height * 2))) {
									((FlowView) curcol
											.getChildAt(topIndex[i]))
											.Reload();
									Log.e("MainActivity", "上reload,k:" + i
											+ " headindex:" + topIndex[i]);
									System.out.println(topIndex[i]
											+ "------" + lineIndex[i]);
									topIndex[i] = Math.max(topIndex[i] - 1,
											0);
								}
							}
						}
					}
				});
		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);

		waterfall_items = new ArrayList<LinearLayout>();

		// One vertical LinearLayout per column, each item_width wide, placed side by side in the
		// container.
		for (int i = 0; i < column_count; ++i) {
			LinearLayout itemLayout = new LinearLayout(this);
			android.widget.LinearLayout.LayoutParams itemParam = new android.widget.LinearLayout.LayoutParams(
					item_width, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);

			waterfall_items.add(itemLayout);

			waterfall_container.addView(itemLayout);
		}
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
		// Keeps the aspect ratio at column width: a 600×900 image in a 360-pixel column gets 360 *
		// 900 / 600 = 540.
		int layoutHeight = item_width * height / width;
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(item_width, layoutHeight);
		}
		item.setLayoutParams(lp);
		item.setPadding(1, 1, 1, 1);
		// Placing each item in the shortest column keeps the heights balanced; the new column
		// total is stored as the bottom of the row just appended.
		int columnIndex = GetMinIndex(column_height);
		column_height[columnIndex] += layoutHeight;
		pins.put(id, ugc.getUgcUrl());
		iviews.put(id, item);
		lineIndex[columnIndex] = lineIndex[columnIndex] + 1;
		pin_mark[columnIndex].put(lineIndex[columnIndex],
				column_height[columnIndex]);
		bottomIndex[columnIndex] = lineIndex[columnIndex];
		waterfall_items.get(columnIndex).addView(item);
		item.LoadImage();
	}

	/**
	 * Returns the index of the smallest value; ties keep the lower index because the test is
	 * strict, and an empty array yields 0.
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

	private void chooseType() {
		final String[] array = res.getStringArray(R.array.array_ugc);
		ad = new AlertDialog.Builder(this).setItems(array,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ad.dismiss();

						// Re-picking the current type does nothing; a new type restarts from page
						// 1 and rebuilds the waterfall.
						if (choiceIndex != which) {
							choiceIndex = which;
							current_page = 1;
							tv_choice.setText(array[which]);
							clearData();
							initOther();
						}

					}

					// Removes only the column views; initOther then reallocates the heights and
					// index arrays and creates the columns again.
					private void clearData() {
						loaded_count = 0;
						listAll = new ArrayList<UGC>();
						waterfall_container.removeAllViews();
					}
				}).create();
		ad.show();
	}

	/**
	 * Click handler for btn_share, which opens the inherited camera dialog.
	 */
	public void on(View v) {
		if (v.getId() == R.id.btn_share) {
			showCameraDialog();
		}
	}

}

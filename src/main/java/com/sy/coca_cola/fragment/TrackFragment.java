/*
 * Shows UGC images in a waterfall of column_count vertical columns inside a lazy scroll view,
 * loading pages of items and freeing images far from the viewport. onCreateView sets the activity
 * and calls InitLayout, which builds the columns and requests page 1. Each page arrives as message
 * 2, and bindData hands every item to AddImage, which adds it to the column GetMinIndex picks from
 * column_height and records that column's running height per row in pin_mark. onAutoScroll walks
 * per-column topIndex and bottomIndex cursors over pin_mark, reloading rows near the viewport and
 * recycling rows further than two viewport heights away. Reaching the bottom requests the next
 * page, and message 1 opens the detail screen for a UGC id.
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

public class TrackFragment extends FragmentBase {
	//滚动视图的高度
	private int scroll_height;
	/**
	 * Pixel width of every column and image: the display width divided by column_count, so a 720
	 * px display gives 240.
	 */
	private int item_width;
	/**
	 * Both maps are keyed by the item's running number from bindData: iviews holds its FlowView
	 * and pins holds its image URL.
	 */
	private HashMap<Integer, FlowView> iviews;
	private HashMap<Integer, String> pins;//全局list
	private int column_count = 3; //显示列数
	/**
	 * Running height in pixels of each column, the sum of the scaled heights of its images.
	 */
	private int[] column_height; //记录每列的高度

	private ArrayList<LinearLayout> waterfall_items; //每列一个LinearLayout 便于根据列的状态进行addView
	/**
	 * One map per column, from row index to the column's total height at the bottom edge of that
	 * row; onAutoScroll compares these values against the scroll offset.
	 */
	private HashMap<Integer, Integer>[] pin_mark=null;
	private int loaded_count=0; //已加载数量
	private int current_page = 1;
	
	// 和后台交互的所有UGC数据
	private List<UGC> listAll = new ArrayList<UGC>();// 用对象接收
	
	/**
	 * Per column, lineIndex is the last row added (-1 while empty), and bottomIndex and topIndex
	 * are the rows that scroll handling checks next for reload or recycle.
	 */
	private int lineIndex[],bottomIndex[],topIndex[];
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Must run before InitLayout, which reads act for the display width and uses it as the
		// context for new views.
		this.setAct((BaseActivity) getActivity());
		
		this.InitLayout();

		return waterfall_scroll;
	}

	@Override
	public void setAct(BaseActivity act) {
		super.setAct(act);
	}
	
	private void InitLayout() {
		current_page = 1;

		item_width = (act.getWindowManager().getDefaultDisplay().getWidth())
				/ column_count;// 须在初始化itemLayout前，才能得到正确的宽度
		column_height = new int[column_count];

		iviews = new HashMap<Integer, FlowView>();
		pins = new HashMap<Integer, String>();

		pin_mark = new HashMap[column_count];
		
		lineIndex = new int[column_count];
		bottomIndex  = new int[column_count];
		topIndex  = new int[column_count];
		// topIndex keeps Java's default 0, so the top cursor starts at row 0 while the other two
		// arrays mark empty columns.
		for (int i = 0; i < column_count; i++){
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
	            public void onAutoScroll(int l, int t, int oldl, int oldt)
	            {

	                // Re-read on each event as the viewport height; every window below is two of
	                // these tall.
	                scroll_height = waterfall_scroll.getMeasuredHeight();
	                int k;
	                LinearLayout item;
	                //向下滚动
	                if(t>oldt)
	                {
	                	// While scrolling down, nothing is reloaded or recycled until the offset
	                	// passes two viewport heights; with an 800 px viewport, that is from t =
	                	// 1601.
	                	if(t > scroll_height * 2)
		                {
	                		for (k = 0; k < column_count; k++)
		                    {
		                            // Reload the row at bottomIndex once its bottom edge lies
		                            // within two viewport heights below the top; with height 800
		                            // and t 2000, that means a bottom at or above 3600.
		                            item = waterfall_items.get(k);
		                            //下面2页以内的图片reload
		                            if( pin_mark[k].get(bottomIndex[k]) <= scroll_height * 2 + t)
		                            {
		                                    ((FlowView) waterfall_items.get(k).getChildAt(bottomIndex[k])).Reload();
		                                    Log.e("MainActivity", "下reload,k:"+k+" headindex:"+bottomIndex[k]);
		                                    System.out.println(bottomIndex[k]+"------"+lineIndex[k]);
		                                    // Capped at lineIndex, so once the cursor reaches the
		                                    // last row, that row stays the candidate.
		                                    bottomIndex[k] = Math.min(bottomIndex[k] + 1, lineIndex[k]);
		                            }

		                            // Recycle the row at topIndex once its bottom edge lies more
		                            // than two viewport heights above the top; with height 800 and
		                            // t 2000, that means a bottom below 400.
		                            if(pin_mark[k].get( topIndex[k] ) < t - scroll_height * 2)
		                            {

		                                    ((FlowView)(item.getChildAt(topIndex[k]))).recycle();
		                                    Log.e("MainActivity", "下recycle,k:"+k+" headindex:"+topIndex[k]); 
		                                    System.out.println(topIndex[k]+"------"+lineIndex[k]);
			                                // Stops at the column's last row.
			                                topIndex[k] = Math.min(topIndex[k] + 1, lineIndex[k]);

		                            }
		                    }
		                }
	                }
	                //向上滚动
	                else
	                {
	                	// Upward scrolls, and events with no vertical change, run with no offset
	                	// threshold.
	                	for (k = 0; k < column_count; k++)
	                    {
	                        // This mirrors the downward case: the bottom cursor recycles a row
	                        // whose bottom lies more than two viewport heights below the top.
	                        item =  waterfall_items.get(k);
	                        //下面超出2页的图片recycle
	                        if( pin_mark[k].get(bottomIndex[k] ) > scroll_height * 2 + t)
	                        {

	                                ((FlowView)(item.getChildAt(bottomIndex[k]))).recycle();
	                                Log.e("MainActivity", "上recycle,k:"+k+" headindex:"+bottomIndex[k]); 
	                                System.out.println(bottomIndex[k]+"------"+lineIndex[k]);
	                                // Moves one row per event, so a fast scroll catches up
	                                // over several callbacks, and stops at row 0.
	                                bottomIndex[k] = Math.max(bottomIndex[k] - 1, 0);
	                        }

	                        // Reload the row at topIndex while its bottom is no more than two
	                        // viewport heights above the top, then step up one row, floored at row
	                        // 0.
	                        if(pin_mark[k].get(topIndex[k]) >= t - scroll_height * 2)
	                        {
	                                ((FlowView)(item.getChildAt(topIndex[k]))).Reload();
	                                Log.e("MainActivity", "上reload,k:"+k+" headindex:"+topIndex[k]); 
	                                System.out.println(topIndex[k]+"------"+lineIndex[k]);
	                                topIndex[k] = Math.max(topIndex[k] - 1, 0);

	                        }
	                    }

	                    
	                }
	                
	        }

			@Override
			public void onScroll() {

			}

			@Override
			public void onBottom() {
				// Each bottom hit requests another page; current_page was already advanced by the
				// previous request.
				startLoad();
			}

			
	});    
		
		

		// The columns are built after the listener is set but before startLoad, so the first page
		// finds them in place.
		waterfall_items = new ArrayList<LinearLayout>();

		for (int i = 0; i < column_count; i++) {
			// One vertical LinearLayout per column, item_width wide, added side by side to
			// waterfall_container.
			LinearLayout itemLayout = new LinearLayout(act);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					item_width, ViewGroup.LayoutParams.WRAP_CONTENT);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(param);
			
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}

		// 初始化数据
		startLoad();
	}
	
	@Override
	protected void startLoad() {
		super.startLoad();
		// Post-increment: the first call requests page 1 and leaves current_page at 2. 9 is the
		// request type.
		new UgcListThread(mHandler, "", current_page++, 9, "", "", act
				.getUname(), 1, "");
	}

	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		switch (msg.what) {
		case 1:
			// Message 1 carries a UGC id as a String, which is put into the shared bundle under
			// the key ugcID for UgcDetailActivity.
			String ugcID = (String) msg.obj;
			bundle.putString("ugcID", ugcID);
			act.startActivity(UgcDetailActivity.class, bundle);
			break;
		// Message 2 carries one page of UGC items.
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

	/**
	 * 绑定数据
	 * @param listTemp
	 */
	private void bindData(List<UGC> listTemp) {
		// listAll accumulates every page, and loaded_count keeps counting across pages, so each
		// item gets a distinct number: 0 for the first item of page 1.
		listAll.addAll(listTemp);
		for(UGC temp:listTemp){
			AddImage(temp, loaded_count);
			loaded_count++;
		}
	}
	
	/**
	 * 将图片添加到三列中，判断图片属于哪列。
	 * @param ugc
	 * @param num
	 */
	private void AddImage(UGC ugc,int num) {
		FlowView iItem = new FlowView(act);
		iItem.setViewHandler(mHandler);
		iItem.setUrl(ugc.getUgcUrl());
		iItem.setUgcID(ugc.getUgcId());
		iItem.setNum(num);
		// 解析图片属性
		int width = ugc.getWidth();
		int height = ugc.getHeight();
		
		ViewGroup.LayoutParams iParame = iItem.getLayoutParams();
		// Scaled height that keeps the aspect ratio, in integer math: a 600x900 image in a 240 px
		// column gets 240*900/600 = 360.
		int tempHeight = item_width*height/width;
		// Only a FlowView that has no layout params gets the computed size.
		if(iParame==null){
			iParame = new ViewGroup.LayoutParams(item_width, tempHeight);
		}
		
		iItem.setLayoutParams(iParame);
		
		// 设置图片占位间距
		iItem.setPadding(1, 1, 1, 1);
		
		// column_index:当前图片要放在第几列
		int column_index = GetMinIndex(column_height);
		// 放上图片后重新计算该列的高度
		column_height[column_index] += tempHeight;
		pins.put(num, ugc.getUgcUrl());
		iviews.put(num, iItem);
		// Appends a row to the chosen column and records its bottom edge; a column holding a 360
		// px image that then receives a 240 px one ends with pin_mark {0=360, 1=600}.
		lineIndex[column_index] = lineIndex[column_index]+1;
		pin_mark[column_index].put(lineIndex[column_index], column_height[column_index]);
		// The newest row becomes the bottom cursor, so downward scrolling checks from the end of
		// the column.
		bottomIndex[column_index] = lineIndex[column_index];
		waterfall_items.get(column_index).addView(iItem);
		iItem.LoadImage();
	}
}

// Stands in for the PushListView widget (com.bluemobi.pushlistview), which no registry serves: a
// ListView with a pull-down header and a footer, both inflated from the layouts and ids the setters give.
// Dragging down while the list is at its top grows the header's visible height by the distance
// dragged; letting go past the header content's height shows the loading text and calls onRefresh,
// otherwise the header closes. With pull-load on, tapping the footer or letting go after dragging up
// at the bottom calls onLoadMore.
package com.bluemobi.pushlistview;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class PushListView extends ListView {
	public interface ListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private int header_layout, header_content, header_time, header_arrow, header_progressbar,
			header_textview, header_loading, header_normal, header_ready;
	private int footer_layout, footer_content, footer_progressbar, footer_textview, footer_normal,
			footer_ready;

	private View header, headerContent, headerArrow, headerProgress, footerContent, footerProgress;
	private TextView headerText, headerTime, footerText;
	private int headerHeight;// height of the header content, the pull needed to refresh
	private int hiddenHeight;// the header's full height less its top padding
	private int visibleHeight;
	private ListViewListener listener;
	private boolean pullRefresh = true, pullLoad = true, refreshing, loadingMore;
	private float lastY = -1, downY;

	public PushListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(header_layout, this, false);
		headerContent = header.findViewById(header_content);
		headerTime = (TextView) header.findViewById(header_time);
		headerArrow = header.findViewById(header_arrow);
		headerProgress = header.findViewById(header_progressbar);
		headerText = (TextView) header.findViewById(header_textview);
		headerProgress.setVisibility(GONE);
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerContent.getMeasuredHeight();
		hiddenHeight = header.getMeasuredHeight() - header.getPaddingTop();
		setVisibleHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(footer_layout, this, false);
		footerContent = footer.findViewById(footer_content);
		footerProgress = footer.findViewById(footer_progressbar);
		footerText = (TextView) footer.findViewById(footer_textview);
		footerProgress.setVisibility(GONE);
		footerText.setText(footer_normal);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(pullLoad);
	}

	/** Shows the header's lower part, the given number of pixels high. */
	private void setVisibleHeight(int height) {
		visibleHeight = Math.max(height, 0);
		// a negative top padding hides the part of the header above the visible height
		header.setPadding(header.getPaddingLeft(), visibleHeight - hiddenHeight,
				header.getPaddingRight(), header.getPaddingBottom());
		if (!refreshing) {
			headerText.setText(visibleHeight > headerHeight ? header_ready : header_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = downY = ev.getY();
			}
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (visibleHeight > 0 || dy > 0)) {
				setVisibleHeight(visibleHeight + (int) dy);
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean draggedUp = lastY >= 0 && lastY < downY;
			lastY = -1;
			if (visibleHeight > 0 && !refreshing) {
				// the list sees a cancel, so the release is not taken for a tap on a row
				ev.setAction(MotionEvent.ACTION_CANCEL);
				if (pullRefresh && visibleHeight > headerHeight) {
					refreshing = true;
					headerText.setText(header_loading);
					headerArrow.setVisibility(GONE);
					headerProgress.setVisibility(VISIBLE);
					setVisibleHeight(headerHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setVisibleHeight(0);
				}
			} else if (draggedUp && getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (!pullLoad || loadingMore) {
			return;
		}
		loadingMore = true;
		footerText.setText(footer_ready);
		footerProgress.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerArrow.setVisibility(VISIBLE);
			headerProgress.setVisibility(GONE);
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerProgress.setVisibility(GONE);
			footerText.setText(footer_normal);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		if (footerContent != null) {
			footerContent.setVisibility(enable ? VISIBLE : GONE);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/** The current time, as setRefreshTime shows it. */
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public void setListViewListener(ListViewListener listener) {
		this.listener = listener;
	}

	public void setHeader_layout(int header_layout) {
		this.header_layout = header_layout;
	}

	public void setHeader_content(int header_content) {
		this.header_content = header_content;
	}

	public void setHeader_time(int header_time) {
		this.header_time = header_time;
	}

	public void setHeader_arrow(int header_arrow) {
		this.header_arrow = header_arrow;
	}

	public void setHeader_progressbar(int header_progressbar) {
		this.header_progressbar = header_progressbar;
	}

	public void setHeader_textview(int header_textview) {
		this.header_textview = header_textview;
	}

	public void setHeader_loading(int header_loading) {
		this.header_loading = header_loading;
	}

	public void setHeader_normal(int header_normal) {
		this.header_normal = header_normal;
	}

	public void setHeader_ready(int header_ready) {
		this.header_ready = header_ready;
	}

	public void setFooter_layout(int footer_layout) {
		this.footer_layout = footer_layout;
	}

	public void setFooter_content(int footer_content) {
		this.footer_content = footer_content;
	}

	public void setFooter_progressbar(int footer_progressbar) {
		this.footer_progressbar = footer_progressbar;
	}

	public void setFooter_textview(int footer_textview) {
		this.footer_textview = footer_textview;
	}

	public void setFooter_normal(int footer_normal) {
		this.footer_normal = footer_normal;
	}

	public void setFooter_ready(int footer_ready) {
		this.footer_ready = footer_ready;
	}
}

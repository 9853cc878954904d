/*
 * Base fragment for a waterfall page: it inflates a scroll view that holds a column container.
 * Handler messages go to handMessage, which closes the activity's progress dialog that startLoad
 * opened. setAct must be called before either runs, since both use act.
 */
package com.sy.coca_cola.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratatec.R;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.widget.LazyScrollView;

/**
 * Fragment基类: 瀑布流布局, 消息交给 handMessage
 */
public class FragmentBase extends Fragment {
	protected BaseActivity act;
	protected Bundle bundle = new Bundle();
	protected LazyScrollView waterfall_scroll;
	protected LinearLayout waterfall_container;
	/**
	 * Created without a Looper, so it binds to the thread that constructs the fragment.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FragmentBase.this.handMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_waterfall, container, false);
		waterfall_scroll = (LazyScrollView) view.findViewById(R.id.waterfall_scroll);
		waterfall_container = (LinearLayout) view.findViewById(R.id.waterfall_container);
		return view;
	}

	public void setAct(BaseActivity act) {
		this.act = act;
	}

	protected void startLoad() {
		act.showProgressDialog();
	}

	protected void handMessage(Message msg) {
		act.dissmissProgressDialog();
	}

	/**
	 * 最短一列的下标, 相同时取靠前的一列
	 */
	protected int GetMinIndex(int[] array) {
		int m = 0;
		// Picks the shortest column and keeps the earlier one on ties: [300, 120, 120] gives 1.
		for (int i = 1; i < array.length; i++) {
			if (array[i] < array[m])
				m = i;
		}
		return m;
	}
}

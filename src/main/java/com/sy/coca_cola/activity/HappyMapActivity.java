/*
 * Shows a province grid plus the top three names and a total count, optionally for the user's
 * current province. initOther loads the province list from CacheData or ProvinceThread, then reads
 * the "map" preference. When it is false, the nationwide count is queried at once; otherwise Baidu
 * location starts, and the first reverse-geocoded fix gives the province before the count is
 * queried. Replies arrive in handMessage: what 3 builds the grid and what 4 fills the labels.
 * Tapping a province or a top label opens SearchWaterFallActivity with type "province" and that
 * name.
 */
package com.sy.coca_cola.activity;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.sy.coca_cola.adapter.Adapter_Happy_Map;
import com.sy.coca_cola.entity.ColaSpread;
import com.sy.coca_cola.helper.CacheData;
import com.sy.coca_cola.thread.ColaSpreadCountThread;
import com.sy.coca_cola.thread.ProvinceThread;

@SuppressLint("SetJavaScriptEnabled")
public class HappyMapActivity extends BaseActivity {
	private TextView tv_top1;// top1
	private TextView tv_top2;// top2
	private TextView tv_top3;// top3
	private TextView tv_content;
	private GridView gv_province;// 省列表
	/**
	 * Null until a what-4 reply arrives; the top-label listener ignores taps until then.
	 */
	private ColaSpread spread;
	/**
	 * "" means no location. Both paths assign it before doLocation runs, so bindData always sees a
	 * value.
	 */
	private String province;// 所在位置

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// bundle is shared and reused, so each tap overwrites the same keys.
			bundle.putString("type", "province");
			// position indexes CacheData.listProvince, the same list the adapter was built on.
			bundle.putString("content", CacheData.listProvince.get(position));
			startActivity(SearchWaterFallActivity.class, bundle);
		}
	};

	View.OnClickListener on = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (spread == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.tv_top1:
				// An empty label is taken as having no entry at this rank, so the tap is ignored.
				if (tv_top1.getText().toString().length() == 0) {
					return;
				}
				bundle.putString("content", spread.getTopList().get(0).getName());
				break;
			case R.id.tv_top2:
				if (tv_top2.getText().toString().length() == 0) {
					return;
				}
				bundle.putString("content", spread.getTopList().get(1).getName());
				break;
			case R.id.tv_top3:
				if (tv_top3.getText().toString().length() == 0) {
					return;
				}
				bundle.putString("content", spread.getTopList().get(2).getName());
				break;
			}

			bundle.putString("type", "province");
			startActivity(SearchWaterFallActivity.class, bundle);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_happymap);
		initWidget();
		initOther();
	}

	public void initWidget() {
		super.initWidget();
		gv_province = (GridView) findViewById(R.id.gv_province);
		tv_top1 = (TextView) findViewById(R.id.tv_top1);
		tv_top3 = (TextView) findViewById(R.id.tv_top3);
		tv_top2 = (TextView) findViewById(R.id.tv_top2);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	public void initOther() {
		super.initOther();
		judgeProvince();
		gv_province.setOnItemClickListener(listener);
		startLoad();
		mSharedPreferences = getSharedPreferences("map", MODE_PRIVATE);
		// Defaults to true, so location runs unless the preference was stored as false.
		boolean needLocation = mSharedPreferences.getBoolean("map", true);
		if (!needLocation) {// 直接执行异步任务获取数据
			province = "";
			doLocation();
		} else {// 需要定位
			initMap();
		}
	}

	private void initMap() {
		// Created and initialised once and kept on the app object; later visits only start it
		// again.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new MyApplication.MyGeneralListener());
		}
		app.mBMapMan.start();
		mLocationListener = new LocationListener() {// 定位监听器

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					MKSearch mSearch = new MKSearch();
					mSearch.init(app.mBMapMan, mySearchListener);

					// GeoPoint takes integer microdegrees, e.g. 116.404 degrees becomes 116404000.
					int longitude = (int) (location.getLongitude() * 1E6);
					int latitude = (int) (location.getLatitude() * 1E6);
					GeoPoint pt = new GeoPoint(latitude, longitude);
					mSearch.reverseGeocode(pt);
					System.out.println(longitude + " " + latitude);
				}
			}
		};
		app.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
	}

	MKSearchListener mySearchListener = new MKSearchListener() {
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// Stops updates on the first address result so later fixes start no new searches.
			app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
			if (result != null) {
				MKGeocoderAddressComponent add = result.addressComponents;
				// Strips the suffixes so, for example, "广东省" becomes "广东".
				province = add.province.replace("省", "").replace("市", "");

			} else {
				province = "";
			}
			doLocation();
		}
	};

	private LocationListener mLocationListener = null;// 定位监听器

	private void judgeProvince() {
		if (CacheData.listProvince == null) {
			new ProvinceThread(mHandler);
		} else {
			showGrid();
		}
	}

	private Adapter_Happy_Map adapter;

	private void showGrid() {
		adapter = new Adapter_Happy_Map(HappyMapActivity.this,
				CacheData.listProvince);
		gv_province.setAdapter(adapter);
	}

	protected void startLoad() {
		super.startLoad();
	}

	protected void handMessage(Message msg) {
		super.handMessage(msg);
		int what = msg.what;
		// Both branches ignore a null obj. For what 3 the grid is built from
		// CacheData.listProvince, not from msg.obj.
		if (what == 3 && msg.obj != null) {
			showGrid();
		} else if (what == 4 && msg.obj != null) {// null when the request failed
			spread = (ColaSpread) msg.obj;
			bindData();
		}
	}

	protected void bindData() {
		super.bindData();
		// Each rank has its own try, so a list with only two entries still fills top1 and top2.
		try {
			tv_top1.setText(spread.getTopList().get(0).getName());// top1
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			tv_top2.setText(spread.getTopList().get(1).getName());// top2
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			tv_top3.setText(spread.getTopList().get(2).getName());// top3
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no province, the text shows the overall index; otherwise it names the province.
		if (province.equals("")) {
			tv_content.setText("可乐圈指数已累计：" + spread.getCount());
		} else {
			tv_content.setText("您所在 " + province + " 快乐已累计 " + spread.getCount());
		}

		// The listeners are attached only once data is bound, in addition to the null check on
		// spread.
		tv_top1.setOnClickListener(on);
		tv_top2.setOnClickListener(on);
		tv_top3.setOnClickListener(on);
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.btn_share:// 分享
			showCameraDialog();
			break;
		}
	}

	private void doLocation() {
		if (province.equals("")) {
			// The last argument is 0 when no province is known and 2 when one is.
			new ColaSpreadCountThread(mHandler, getUserID(), province, 0);
		} else {
			new ColaSpreadCountThread(mHandler, getUserID(), province, 2);
		}
	}

	protected void onPause() {
		// Stops location updates and the map manager whenever the screen leaves the foreground.
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();
		super.onPause();
	}
}

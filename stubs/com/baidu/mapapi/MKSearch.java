// Stands in for the Baidu map SDK 1.x (com.baidu.mapapi), which no registry serves: the search
// server, here only reverse geocoding. It names the provincial division with a point nearest to the
// given one, from a small table of the 34 divisions (an approximate centre and the seat of each),
// and answers on the main thread. Names are in the SDK's full form ("广东省", "北京市"); those with
// neither 省 nor 市 are given in their short form ("内蒙古", "香港"), so stripping 省 and 市 leaves
// the bare name a province list shows.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {
	private static final String[] NAMES = { "北京市", "天津市", "河北省", "山西省", "内蒙古",
			"辽宁省", "吉林省", "黑龙江省", "上海市", "江苏省", "浙江省", "安徽省", "福建省", "江西省",
			"山东省", "河南省", "湖北省", "湖南省", "广东省", "广西", "海南省", "重庆市", "四川省",
			"贵州省", "云南省", "西藏", "陕西省", "甘肃省", "青海省", "宁夏", "新疆", "香港", "澳门",
			"台湾省" };
	// centre latitude, centre longitude, seat latitude, seat longitude, in the order of NAMES
	private static final double[][] POINTS = { { 40.2, 116.4, 39.90, 116.41 },
			{ 39.3, 117.3, 39.08, 117.2 }, { 38.6, 115.6, 38.04, 114.51 },
			{ 37.6, 112.3, 37.87, 112.55 }, { 43.5, 114.0, 40.84, 111.75 },
			{ 41.3, 122.6, 41.8, 123.43 }, { 43.7, 126.2, 43.82, 125.32 },
			{ 47.9, 127.8, 45.75, 126.63 }, { 31.2, 121.4, 31.23, 121.47 },
			{ 33.0, 119.5, 32.06, 118.8 }, { 29.2, 120.1, 30.27, 120.15 },
			{ 31.8, 117.2, 31.82, 117.23 }, { 26.1, 118.2, 26.07, 119.3 },
			{ 27.6, 115.7, 28.68, 115.86 }, { 36.3, 118.2, 36.65, 117.0 },
			{ 33.9, 113.5, 34.75, 113.63 }, { 30.9, 112.3, 30.59, 114.3 },
			{ 27.6, 111.7, 28.23, 112.94 }, { 23.4, 113.4, 23.13, 113.26 },
			{ 23.8, 108.8, 22.82, 108.37 }, { 19.2, 109.8, 20.04, 110.34 },
			{ 30.0, 107.8, 29.56, 106.55 }, { 30.6, 102.7, 30.57, 104.07 },
			{ 26.8, 106.9, 26.65, 106.63 }, { 25.0, 101.5, 25.04, 102.71 },
			{ 31.5, 88.4, 29.65, 91.1 }, { 35.2, 108.9, 34.34, 108.94 },
			{ 37.8, 101.0, 36.06, 103.83 }, { 35.7, 96.0, 36.62, 101.78 },
			{ 37.3, 106.2, 38.49, 106.23 }, { 41.1, 85.2, 43.83, 87.62 },
			{ 22.35, 114.15, 22.32, 114.17 }, { 22.17, 113.55, 22.2, 113.54 },
			{ 23.7, 121.0, 25.03, 121.56 } };

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint pt) {
		double lat = pt.getLatitudeE6() / 1E6;
		double lon = pt.getLongitudeE6() / 1E6;
		int nearest = 0;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < POINTS.length; i++) {
			for (int j = 0; j < 4; j += 2) {
				// degrees of longitude shrink towards the poles
				double dLat = POINTS[i][j] - lat;
				double dLon = (POINTS[i][j + 1] - lon) * Math.cos(Math.toRadians((POINTS[i][j] + lat) / 2));
				double d = dLat * dLat + dLon * dLon;
				if (d < best) {
					best = d;
					nearest = i;
				}
			}
		}
		final MKAddrInfo result = new MKAddrInfo();
		result.addressComponents.province = NAMES[nearest];
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(result, 0);
			}
		});
		return 0;
	}
}

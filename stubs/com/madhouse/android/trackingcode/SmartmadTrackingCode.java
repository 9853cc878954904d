// Stands in for the Madhouse (Smartmad) ad-tracking SDK, which no registry serves. An ad service
// can't be had, so a report sends nothing anywhere: it keeps the last reported code (getReportedCode),
// logs it and answers the listener with STATUS_REPORTED.
package com.madhouse.android.trackingcode;

import android.content.Context;
import android.util.Log;

public class SmartmadTrackingCode {
	public static final int STATUS_REPORTED = 0;
	private static SmartmadTrackingCode instance;
	private SmartmadTrackingCodeListener listener;
	private String reportedCode;

	public static synchronized SmartmadTrackingCode getInstance() {
		if (instance == null) {
			instance = new SmartmadTrackingCode();
		}
		return instance;
	}

	public void setTrackingListener(SmartmadTrackingCodeListener listener) {
		this.listener = listener;
	}

	public void startTracking(Context context, String code) {
		reportedCode = code;
		Log.i("SmartmadTrackingCode", "reported tracking code " + code);
		if (listener != null) {
			listener.onTrackingStatus(STATUS_REPORTED);
		}
	}

	public String getReportedCode() {
		return reportedCode;
	}
}

// Stands in for the Madhouse (Smartmad) ad-tracking SDK, which no registry serves: the receiver of a report's status.
package com.madhouse.android.trackingcode;

public interface SmartmadTrackingCodeListener {
	void onTrackingStatus(int statusCode);
}

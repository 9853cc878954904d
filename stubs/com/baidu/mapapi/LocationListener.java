// Stands in for the Baidu map SDK 1.x (com.baidu.mapapi), which no registry serves: the receiver of location fixes.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}

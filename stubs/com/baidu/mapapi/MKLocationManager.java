// Stands in for the Baidu map SDK 1.x (com.baidu.mapapi), which no registry serves: the location device.
// The fix comes from the Java system property "baidu.location" holding "latitude,longitude" in
// degrees; while it is unset no fix comes. Each request delivers one fix on the main thread,
// unless the listener is removed first.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class MKLocationManager {
	private static final String PROPERTY = "baidu.location";
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	MKLocationManager() {
	}

	public void requestLocationUpdates(final LocationListener listener) {
		listeners.add(listener);
		String fix = System.getProperty(PROPERTY);
		if (fix == null) {
			return;
		}
		String[] parts = fix.split(",");
		final Location location = new Location("baidu");
		location.setLatitude(Double.parseDouble(parts[0].trim()));
		location.setLongitude(Double.parseDouble(parts[1].trim()));
		location.setTime(System.currentTimeMillis());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}
}

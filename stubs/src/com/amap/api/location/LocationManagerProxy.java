// Stand-in for AMap location (com.amap.api.location.LocationManagerProxy): the device's location.
// A request gets one fix, taken from the system properties xhz.lat / xhz.lng (default: Beijing,
// Tiananmen), delivered to the listener on the main looper unless removed before.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					AMapLocation fix = new AMapLocation(provider);
					fix.setLatitude(Double.parseDouble(System.getProperty("xhz.lat", "39.9087")));
					fix.setLongitude(Double.parseDouble(System.getProperty("xhz.lng", "116.3975")));
					fix.setTime(System.currentTimeMillis());
					listener.onLocationChanged(fix);
				}
			}
		});
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
	}
}

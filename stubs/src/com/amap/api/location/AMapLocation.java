// Stand-in for AMap location's com.amap.api.location.AMapLocation: a location fix without error.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}
}

// Stand-in for AMap navi's com.amap.api.navi.model.NaviLatLng: a point for route planning.
package com.amap.api.navi.model;

public class NaviLatLng {
	public NaviLatLng(double latitude, double longitude) {
	}
}

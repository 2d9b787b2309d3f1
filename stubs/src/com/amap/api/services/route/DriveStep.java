// Stand-in for AMap search's com.amap.api.services.route.DriveStep: one step of a driving route.
package com.amap.api.services.route;

public class DriveStep {
	private final String road;

	DriveStep(String road) {
		this.road = road;
	}

	public String getRoad() {
		return road;
	}
}

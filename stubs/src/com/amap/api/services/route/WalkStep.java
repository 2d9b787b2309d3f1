// Stand-in for AMap search's com.amap.api.services.route.WalkStep: one step of a walking route.
package com.amap.api.services.route;

public class WalkStep {
	private final String road;

	WalkStep(String road) {
		this.road = road;
	}

	public String getRoad() {
		return road;
	}
}

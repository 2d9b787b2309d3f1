// Stand-in for AMap search's com.amap.api.services.route.Path: a route's length (m) and time (s).
package com.amap.api.services.route;

public abstract class Path {
	private final float distance;
	private final long duration;

	Path(float distance, long duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}
}

// Stand-in for AMap search's com.amap.api.services.route.BusStep: one step of a bus route.
package com.amap.api.services.route;

public class BusStep {
	private final RouteBusLineItem busLine;

	BusStep(RouteBusLineItem busLine) {
		this.busLine = busLine;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}

// Stand-in for AMap search's com.amap.api.services.route.RouteBusLineItem: the bus line of a bus step.
package com.amap.api.services.route;

public class RouteBusLineItem {
	private final String busLineName;

	RouteBusLineItem(String busLineName) {
		this.busLineName = busLineName;
	}

	public String getBusLineName() {
		return busLineName;
	}
}

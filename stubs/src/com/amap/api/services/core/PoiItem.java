// Stand-in for AMap search's com.amap.api.services.core.PoiItem: one place found by PoiSearch.
package com.amap.api.services.core;

public class PoiItem {
	private final String title;
	private final String adName;

	public PoiItem(String title, String adName) {
		this.title = title;
		this.adName = adName;
	}

	public String getTitle() {
		return title;
	}

	public String getAdName() {
		return adName;
	}
}

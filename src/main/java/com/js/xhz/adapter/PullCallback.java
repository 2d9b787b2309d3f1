package com.js.xhz.adapter;

import com.js.xhz.bean.DiscoverBean;

/**
 * Told by DianPingAdapter which review's share button was tapped.
 */
public interface PullCallback {

	void bindDiscover(DiscoverBean discoverBean);
}

package com.js.xhz.adapter;

import android.content.Context;

import com.js.xhz.bean.HDiscoverBean;

import java.util.List;

/**
 * The discover list under the name PullToRefreshDiscoveryView uses.
 */
public class DiscoveryAdapter extends HDiscoverListAdapter {

	public DiscoveryAdapter(Context context, List<HDiscoverBean> data) {
		super(context, data);
	}
}

/*
 * Click handler for one banner. Type "1" opens StartingDetailActivity with the banner's kid as
 * starting_id, and type "2" opens HotShaiDetailActivity with it as sid. The activity is started
 * from the owning adapter's context.
 */
package com.js.xhz.adapter;

import android.content.Intent;
import android.view.View;

import com.js.xhz.activity.HotShaiDetailActivity;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.bean.BannerNew;

/**
 * Opens what a banner shows, by its type as the home ads do: 1 a product, 2 a post.
 */
class BannerClickListener implements View.OnClickListener {

	private HomeBannerAdaper adapter;
	private BannerNew banner;

	BannerClickListener(HomeBannerAdaper adapter, BannerNew banner) {
		this.adapter = adapter;
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The constant is compared first, so a null type falls through to the last branch, which
		// returns without starting anything.
		if ("1".equals(banner.type)) {
			intent.setClass(adapter.context, StartingDetailActivity.class);
			intent.putExtra("starting_id", banner.kid);
		} else if ("2".equals(banner.type)) {
			intent.setClass(adapter.context, HotShaiDetailActivity.class);
			intent.putExtra("sid", banner.kid);
		} else {
			return;
		}
		adapter.context.startActivity(intent);
	}
}

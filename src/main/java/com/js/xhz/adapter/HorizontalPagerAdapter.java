/*
 * Feeds a ViewPager with prebuilt GridViews, looked up by page index in the caller's map. The page
 * count is the map's size, so instantiateItem asks for keys 0 to size - 1. instantiateItem adds
 * the stored grid to the container and destroyItem removes it again. The grid stays in the map, so
 * the same view returns when the page comes back.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Map;

/**
 * Pages of home icon grids, keyed by page index.
 */
public class HorizontalPagerAdapter extends PagerAdapter {

	private Map<Integer, GridView> map;

	/**
	 * The context is not kept.
	 */
	public HorizontalPagerAdapter(Context context, Map<Integer, GridView> map) {
		this.map = map;
	}

	@Override
	public int getCount() {
		return map == null ? 0 : map.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView page = map.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

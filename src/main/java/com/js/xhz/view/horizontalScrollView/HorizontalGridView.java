/*
 * Builds a paged, horizontally swiped grid: items are split into pages of eight, each page a
 * four-column GridView, shown in a ViewPager with a row of page dots. initGrid creates every page
 * up front and stores it in a map keyed by page index, which the pager adapter reads. The
 * page-change listener keeps the dots in step with the current page.
 */
package com.js.xhz.view.horizontalScrollView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.js.xhz.R;
import com.js.xhz.adapter.HorizontalGridAdapter;
import com.js.xhz.adapter.HorizontalPagerAdapter;
import com.js.xhz.bean.HGridItemBean;

import java.util.HashMap;
import java.util.List;

public class HorizontalGridView{
	/** 存储应用所有分页gridview布局(view) */
	private HashMap<Integer, GridView> map;
	/** 应用管理页面分页管理 */
	private ViewPager viewPager;

	/** viewPager适配器 */
	private HorizontalPagerAdapter adapter;

	private Context mContext;

	/** 用来显示小点切换效果 */
	private PageControl pageControl;
	private LayoutInflater inflater;

	/** 每屏一页显示数量 */
	private static final float APP_PAGE_SIZE = 8.0f;
	
	public HorizontalGridView(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public View initGrid(List<HGridItemBean> resList) {
		// 计算页数
		int PageCount = (int) Math.ceil(resList.size() / APP_PAGE_SIZE);
		map = new HashMap<Integer, GridView>();
		for (int i = 0; i < PageCount; i++) {
			GridView appPage = new GridView(mContext);
			// Each page's adapter gets the whole list plus its page index, and the same adapter
			// also handles item clicks on that page.
			HorizontalGridAdapter gridAdapter = new HorizontalGridAdapter(mContext, resList, i);
			appPage.setAdapter(gridAdapter);
			appPage.setNumColumns(4);
			appPage.setSelector(R.color.transparent_all);
			appPage.setOnItemClickListener(gridAdapter);
			map.put(i, appPage);
		}

		ViewGroup main = (ViewGroup) inflater.inflate(R.layout.horizontal_grid, null);

		ViewGroup group = (ViewGroup) main.findViewById(R.id.viewGroup);
		pageControl = new PageControl(mContext, (LinearLayout) group, PageCount);
		viewPager = (ViewPager) main.findViewById(R.id.myviewpager);
		adapter = new HorizontalPagerAdapter(mContext, map);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyListener());
		return main;
	}

	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Moves the highlighted dot to the newly selected page index.
			pageControl.selectPage(arg0);
		}
	}
}

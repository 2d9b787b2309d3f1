/*
 * Lists discount products in a pull-to-refresh list that pages through "product/youhui.json".
 * initView wires the list, its adapter and the refresh callbacks. initData fetches the page number
 * held in page, which starts at 1, is reset to 1 by a pull-down and rises by one after each
 * non-empty response. Tapping a row opens StartingDetailActivity with that row's pid as
 * "starting_id".
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.HDiscountListAdapter;
import com.js.xhz.bean.HDiscountBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class HDiscountActivity extends BaseActivity {
	
	private ListView mListView;
	private HDiscountListAdapter adapter;
	private PullToRefreshListView mPullListView;

	private int page = 1;
	/**
	 * Handed to the adapter at construction. A first-page response replaces this reference, so
	 * every success passes the current list back through setDataList.
	 */
	private List<HDiscountBean> dataList = new ArrayList<HDiscountBean>();

	@Override
	public int getContentView() {
		return R.layout.discount_layout;
	}

	@Override
	protected void initView() {
		setTitleText("最优惠");
		
		mPullListView = (PullToRefreshListView) findViewById(R.id.discount_layout);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		
		adapter = new HDiscountListAdapter(this, dataList);
		mListView.setAdapter(adapter);

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Both refresh indicators close immediately, before the request returns. More data
				// is re-enabled and paging restarts at page 1.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(true);
				CommonUtils.setLastUpdateTime(mPullListView);
				page = 1;
				initData();
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Scroll or pull-up loading fetches the current page value, which already points
				// past the last loaded page.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				initData();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps while no data has loaded.
				if (dataList != null && dataList.size() > 0) {
					Intent intent = new Intent();
					intent.setClass(HDiscountActivity.this, StartingDetailActivity.class);
					intent.putExtra("starting_id", dataList.get(position).getPid()+"");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// The overlay appears only for the first page; later pages load without it.
		if (page == 1) {
			showLoading();
		}
		RequestParams params = new RequestParams();
		params.put("lat", XApplication.geoLat + "");
		params.put("lng", XApplication.geoLng + "");
		params.put("page", page);
		params.put("city_id", XApplication.getDefaultCityId());
		HttpUtils_2.get("product/youhui.json", params,
				new JsonArrayHttpResponse<HDiscountBean>(HDiscountBean.class) {
					@Override
					public void onSuccess(List<HDiscountBean> result, JSONObject response) {
						dismissLoading();
						Logger.d("Product", response.toString());
						// A null or empty page sets more data to false and leaves both page and
						// the list unchanged. For example, if page 3 returns nothing, page stays
						// 3.
						if (result == null || result.size() == 0) {
							mPullListView.setHasMoreData(false);
						} else {
							// Page 1 replaces the list and later pages append. Example: page 1
							// returns 10 items and page becomes 2; page 2 returns 10 more, giving
							// 20 items with page 3.
							if (page == 1) {
								dataList.clear();
								dataList = result;
							} else {
								dataList.addAll(result);
							}
							adapter.setDataList(dataList);
							page++;
							mPullListView.setHasMoreData(true);
						}
					}
					
					@Override
					public void onError() {
						// On error or failure only the overlay is hidden; the list and page keep
						// their values.
						dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						dismissLoading();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page transition, then records this page as last_Page.
		XApplication.cur_Page = "xhz_mostValuabel_page";
		Statistics.sendStatistics(HDiscountActivity.this,
				XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}
}

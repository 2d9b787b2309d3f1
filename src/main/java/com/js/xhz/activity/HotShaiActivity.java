/*
 * Shows a paged, pull-to-refresh list of HotShaiBean items fetched from "product/shai/hot.json"
 * with the device location, page number and city id. Pulling down resets page to 1 and reloads,
 * scrolling to the end loads the next page, and onResume reloads from page 1 unless the static
 * isClickPic flag is set. Each page-1 request bumps reqGen, and any reply tagged with an older
 * generation is dropped, so a late reply cannot overwrite a newer reset. page moves forward only
 * after a non-empty reply.
 */
package com.js.xhz.activity;

import android.widget.ListView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.HotShaiAdapter;
import com.js.xhz.bean.HotShaiBean;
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

public class HotShaiActivity extends BaseActivity {
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private HotShaiAdapter adapter;
	private int page = 1;
	/**
	 * Generation counter, raised only by page-1 loads; each callback captures the value it was
	 * sent with and ignores its result once this has moved on.
	 */
	private int reqGen = 0;
	private List<HotShaiBean> dataList = new ArrayList<HotShaiBean>();
	/**
	 * Public static flag read in onResume; while true, resuming keeps the current list and scroll
	 * position instead of reloading.
	 */
	public static boolean isClickPic = false;
	@Override
	public int getContentView() {
		return R.layout.discount_layout;
	}

	@Override
	protected void initView() {
		setTitleText("热门晒");
		mPullListView = (PullToRefreshListView) findViewById(R.id.discount_layout);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.transparent_all));
		mListView.setDividerHeight(18);
		adapter = new HotShaiAdapter(this, dataList);
		mListView.setAdapter(adapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both indicators are completed at once; progress while the request runs comes
				// from showLoading instead.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(true);
				CommonUtils.setLastUpdateTime(mPullListView);
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				initData();
			}

		});
	}

	@Override
	protected void initData() {
		// Later pages reuse the current generation, so a reset makes pending page replies stale.
		// Example: at gen 1 a page-2 request is pending, a pull-down raises gen to 2, and that
		// page-2 reply (g = 1) is ignored.
		if (page == 1) {
			reqGen++;
			showLoading();
		}
		// Snapshots of page and generation for the callback, since both fields can change before
		// the reply arrives.
		final int p = page;
		final int g = reqGen;
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("page", page);
		params.put("city_id",XApplication.getDefaultCityId());
		HttpUtils_2.get("product/shai/hot.json", params, new JsonArrayHttpResponse<HotShaiBean>(
				HotShaiBean.class) {
			@Override
			public void onSuccess(List<HotShaiBean> result, JSONObject response) {
				if (g != reqGen) {
					return;
				}
				dismissLoading();
				Logger.d("Product", response.toString());
				// An empty reply stops scroll loading and leaves page unchanged, so the same page
				// is requested again on the next load.
				if (result == null || result.size() == 0) {
					mPullListView.setHasMoreData(false);
				} else {
					// For page 1 the old list is emptied and replaced by the reply list itself,
					// which then becomes the list later pages append to.
					if (p == 1) {
						dataList.clear();
						dataList = result;
					} else {
						dataList.addAll(result);
					}
					adapter.setDataList(dataList);
					// Based on the captured page, not the field, e.g. a reply for page 2 sets page
					// to 3.
					page = p + 1;
					mPullListView.setHasMoreData(true);
				}
			}

			@Override
			public void onError() {
				dismissLoading();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dismissLoading();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

		});
	}
	@Override
	protected void onResume() {
		// Unless isClickPic is set, each resume restarts from page 1 and scrolls back to the top.
		if(!isClickPic){
			page=1;
			initData();
			mListView.setSelection(0);
		}
		
		super.onResume();
		// The current page name is reported with the previous one and then stored as last_Page, so
		// the next screen reports this one as its origin.
		XApplication.cur_Page = "xhz_hotshare_page";
		Statistics.sendStatistics(HotShaiActivity.this,XApplication.last_Page
				, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}
}

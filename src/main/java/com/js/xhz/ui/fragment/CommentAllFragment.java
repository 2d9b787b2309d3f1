/*
 * Fragment that shows a paged, pull-to-refresh list of HotShaiBean entries for the product id
 * passed in the "starting_id" argument. initData requests the current page: page 1 replaces the
 * list, later pages append, and page advances only after a non-empty result. Pulling down resets
 * to page 1, and scroll loading fetches the next page. For first-page requests a loading overlay
 * is attached to the activity's decor view, and every response path hides it again. Tapping an
 * item opens the detail screen with that item's sid.
 */
package com.js.xhz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.ShowAndShowDetailActivity;
import com.js.xhz.adapter.RateListAdapter;
import com.js.xhz.bean.HotShaiBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CommentAllFragment extends Fragment {

	private ListView mListView;
	private View mContentView;
	private RateListAdapter adapter;
	private PullToRefreshListView mPullListView;
	/**
	 * Passed to the adapter at creation. Page 1 replaces this reference, so setDataList is what
	 * keeps the adapter in step.
	 */
	private List<HotShaiBean> resList = new ArrayList<HotShaiBean>();

	/**
	 * The next page to request. It starts at 1 and is bumped only after a non-empty response, so
	 * an empty or failed load leaves it unchanged.
	 */
	private int page = 1;
	private String pid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments must be non-null, or this throws. A missing key yields a null pid, which is
		// sent as the request's pid.
		pid = getArguments().getString("starting_id");
		mContentView = inflater.inflate(R.layout.all_show_fragment, null);
		initViews();
		initData();
		return mContentView;
	}

	private void initViews() {
		mPullListView = (PullToRefreshListView) mContentView
				.findViewById(R.id.refresh_listview);
		// Further pages come through scroll loading, which is enabled here in place of pull
		// loading.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Both indicators are completed at once, before the request returns.
						// hasMoreData is reset so a list that reached its end can load again after
						// refreshing.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						mPullListView.setHasMoreData(true);
						CommonUtils.setLastUpdateTime(mPullListView);
						page = 1;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// page keeps the value left by the last success, so this asks for the page
						// after the last one loaded.
						initData();
					}

				});
		adapter = new RateListAdapter(getActivity(), resList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShowAndShowDetailActivity.class);
				// position indexes resList directly.
				intent.putExtra("sid", resList.get(position).getSid() + "");
				getActivity().startActivity(intent);
			}
		});
	}

	private void initData() {
		// Only first-page loads show the overlay, so scroll loading adds no blocking overlay.
		if (page == 1) {
			showLoading();
		}
		RequestParams params = new RequestParams();
		params.put("lat", XApplication.geoLat + "");
		params.put("lng", XApplication.geoLng + "");
		// For example, after two successful loads page is 3, so this request asks for page 3.
		params.put("page", page);
		params.put("type", "0");
		params.put("pid", pid);
		HttpUtils_2.get("v2/product/shai/rs.json", params,
				new JsonArrayHttpResponse<HotShaiBean>(HotShaiBean.class) {
					@Override
					public void onSuccess(List<HotShaiBean> result,
							JSONObject response) {
						dismissLoading();
						Logger.d("Product", response.toString());
						// A null or empty result stops further loading and leaves both the list
						// and page unchanged. For example, page 3 returning [] keeps page at 3.
						if (result == null || result.size() == 0) {
							mPullListView.setHasMoreData(false);
							return;
						}

						if (page == 1) {
							// clear empties the old list that the adapter was holding, and then
							// resList points to the new result. The setDataList call below hands
							// that new list to the adapter.
							resList.clear();
							resList = result;
						} else {
							resList.addAll(result);
						}

						adapter.setDataList(resList);
						// Advanced only here, after data was applied, so the next scroll load
						// requests the following page.
						page++;
						mPullListView.setHasMoreData(true);
					}

					@Override
					public void onError() {
						// Errors only hide the overlay. page is unchanged, so the next load
						// retries the same page.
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

	 /**
	  * Created on the first showLoading call and reused afterward. It is attached once to the
	  * activity's decor view.
	  */
	 View loadingView;

	public void showLoading() {
		View view = getActivity().getWindow().getDecorView();
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			// Inflated once, added to the decor view hidden, and brought to the front. Later calls
			// only toggle its visibility.
			if (loadingView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				loadingView = inflater.inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				vg.addView(loadingView);
				loadingView.bringToFront();
			}
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	public void dismissLoading() {
		if (loadingView != null) {
			AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
			alpha.setDuration(500);
			// Set to GONE first, then given a 500 ms fade from fully opaque to transparent.
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(alpha);
		}
	}

}

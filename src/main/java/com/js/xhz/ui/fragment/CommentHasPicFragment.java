/*
 * Shows a pull-to-refresh, paged list of entries for the id passed in the "starting_id" argument.
 * The entries come from "v2/product/shai/rs.json" with type "1" and the device's lat/lng.
 * onCreateView reads the id, builds the views, then loads page 1. Pull-down resets page to 1 and
 * reloads, while scrolling to the end loads the current page. The page counter and resList are
 * shared by the refresh callbacks and the response handler, which replaces the list on page 1,
 * appends on later pages, and advances page only after a non-empty result. A loading overlay is
 * attached to the activity window for first-page loads and faded out when any request ends.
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

public class CommentHasPicFragment extends Fragment {

	private ListView mListView;
	private RateListAdapter adapter;
	private View mContentView;
	private PullToRefreshListView mPullListView;
	/**
	 * Backing list handed to the adapter; replaced by the response list on page 1 and appended to
	 * on later pages.
	 */
	private List<HotShaiBean> resList = new ArrayList<HotShaiBean>();
	/**
	 * Next page to request; it starts at 1 and only increments after a non-empty response, so a
	 * failed or empty response leaves it unchanged and the same page is asked for again next time.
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
		
		// Requires the fragment to be created with an arguments Bundle; the id is sent as the pid
		// request parameter.
		pid = getArguments().getString("starting_id");
		
		mContentView = inflater.inflate(R.layout.all_show_fragment, null);
		initViews();
		initData();		
		return mContentView;
	}

	private void initViews() {
		mPullListView = (PullToRefreshListView) mContentView
				.findViewById(R.id.refresh_listview);
		// More items load by scrolling to the end rather than by pulling up; pulling down still
		// refreshes.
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
						// Both refresh indicators are closed at once instead of waiting for the
						// response, and more data is re-enabled because the list restarts from
						// page 1.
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
				// The detail screen gets the entry's sid as a string; position indexes resList
				// directly.
				intent.putExtra("sid", resList.get(position).getSid()+"");
				getActivity().startActivity(intent);
			}
		});
	}

	private void initData() {
		// Only a first-page load shows the full-window overlay; later pages load without it.
		if (page == 1) {
			showLoading();
		}
		
		RequestParams params = new RequestParams();
		params.put("lat", XApplication.geoLat+"");
		params.put("lng", XApplication.geoLng+"");
		params.put("page", page);
		params.put("type", "1");
		params.put("pid", pid);

		HttpUtils_2.get("v2/product/shai/rs.json", params,
				new JsonArrayHttpResponse<HotShaiBean>(HotShaiBean.class) {

					@Override
					public void onSuccess(List<HotShaiBean> result,
							JSONObject response) {
						dismissLoading();
						Logger.d("Product", response.toString());
						// Example: page 2 returning 10 items appends them, sets page to 3 and
						// keeps scroll loading on; an empty page 3 then turns scroll loading off
						// and leaves page at 3.
						if (result != null && result.size() != 0) {
							if (page == 1) {
								resList.clear();
								resList = result;
							} else {
								resList.addAll(result);
							}
							adapter.setDataList(resList);
							page++;
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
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
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

				});

	}
	
	/**
	 * Overlay inflated on the first showLoading call and reused afterwards.
	 */
	View loadingView;

	public void showLoading() {
		View view = getActivity().getWindow().getDecorView();
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			if (loadingView == null) {
				LayoutInflater vi = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				loadingView = vi.inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				// Added to the window's decor view so it covers the whole activity, not just this
				// fragment; it stays GONE until made visible below.
				vg.addView(loadingView);
				loadingView.bringToFront();
			}
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	public void dismissLoading() {
		if (loadingView != null) {
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(500);
			// Visibility becomes GONE immediately, and the 500 ms fade from full to zero alpha is
			// started on the already hidden view.
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(alpha);
		}
	}

}

/*
 * Shows the discovery screen: three shortcut rows that open filter, hot and discount screens, plus
 * a list of discovery items. The items are fetched from "discovery.json" for the device's lat/lng
 * and default city. It plugs into BaseFragment through getContentView, initView, initData, resume
 * and pause, and resume refetches the list and reapplies the title bar setup each time. Each
 * successful non-empty response replaces the list contents in place, so the adapter keeps the same
 * list object. Tapping an item opens a detail screen chosen by its numeric type, and onResume
 * records a page-view statistic.
 */
package com.js.xhz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.js.xhz.BaseFragment;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.FilterActivity;
import com.js.xhz.activity.HDiscountActivity;
import com.js.xhz.activity.HotShaiActivity;
import com.js.xhz.activity.HotShaiDetailActivity;
import com.js.xhz.activity.MainActivity;
import com.js.xhz.activity.SearchActivity;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.adapter.HDiscoverListAdapter;
import com.js.xhz.bean.HDiscoverBean;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XConstance;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout vendorLayout;
	private RelativeLayout hotLayout;
	private RelativeLayout discountLayout;
	private List<HDiscoverBean> mResList = new ArrayList<HDiscoverBean>();
	private ListView mListView;
	private HDiscoverListAdapter mAdapter;
	/**
	 * Sent as the page parameter; nothing here changes it, so every request asks for page 1.
	 */
	private int page = 1;

	@Override
	protected int getContentView() {
		return R.layout.fragment_discover;
	}

	@Override
	protected void initData() {
		RequestParams params = new RequestParams();

		params.put("lat", XApplication.geoLat + "");
		params.put("lng", XApplication.geoLng + "");
		params.put("page", page);
		params.put("city_id", XApplication.getDefaultCityId());

		HttpUtils_2.get("discovery.json", params,
				new JsonArrayHttpResponse<HDiscoverBean>(HDiscoverBean.class) {

					@Override
					public void onSuccess(List<HDiscoverBean> result,
							JSONObject response) {
						dismissLoading();
						Logger.d("Product", response.toString());
						if (result != null && result.size() != 0) {
							
							// Refills the existing list rather than swapping it, so the adapter's
							// list stays the same instance; a null or empty result leaves the
							// previous items on screen.
							if (mResList == null) {
								mResList = new ArrayList<HDiscoverBean>();
							}
							mResList.clear();
							mResList.addAll(result);
							
							Logger.d("DISCOVER", mResList.size()+"");
							mAdapter.setDataList(mResList);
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

	@Override
	protected void initView() {
		vendorLayout = (RelativeLayout) findViewById(R.id.discover_vendor);
		hotLayout = (RelativeLayout) findViewById(R.id.discover_hot);
		discountLayout = (RelativeLayout) findViewById(R.id.discover_discount);

		vendorLayout.setOnClickListener(this);
		hotLayout.setOnClickListener(this);
		discountLayout.setOnClickListener(this);
		
		mListView = (ListView)findViewById(R.id.discover_list);
		// The adapter receives mResList while it is still empty; initData fills it later.
		mAdapter = new HDiscoverListAdapter(getActivity(), mResList);
		mListView.setAdapter(mAdapter);
		
		// Title bar setup: next, back and search shown, title text hidden; resume repeats the same
		// setup.
		resetTitle();
		setNextVisiable(View.VISIBLE);
		setBackVisiable(View.VISIBLE);
		setSearchVisiable(View.VISIBLE);
		setTitleVisiable(View.GONE);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mResList != null && mResList.size() > 0) {
					
					Intent intent = new Intent();
					// type must be a numeric string. Type 1 opens StartingDetailActivity with
					// starting_id set to kid, and type 3 opens HotShaiDetailActivity with sid set
					// to kid; for example kid 42 is sent as "42".
					if (Integer.parseInt(mResList.get(position).getType()) == 1) {
						intent.setClass(getActivity(), StartingDetailActivity.class);
						intent.putExtra("starting_id", mResList.get(position).getKid()+"");
					} else if (Integer.parseInt(mResList.get(position).getType()) == 3) {
						intent.setClass(getActivity(), HotShaiDetailActivity.class);
						intent.putExtra("sid", mResList.get(position).getKid()+"");
					}
					// Any other type leaves the intent without a component, so the tap does
					// nothing.
					if (intent.getComponent() != null) {
						getActivity().startActivity(intent);
					}
				}
			}
		});
		
		((MainActivity)getActivity()).getSearch_layout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The search layout this listener sits on comes from the host, which must be a
				// MainActivity for the cast above; tapping it opens SearchActivity.
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void resume() {
		initData();

		resetTitle();
		setNextVisiable(View.VISIBLE);
		setBackVisiable(View.VISIBLE);
		setSearchVisiable(View.VISIBLE);
		setTitleVisiable(View.GONE);
	}

	@Override
	protected void pause() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.discover_vendor:
			intent = new Intent();
			intent.setClass(getActivity(), FilterActivity.class);
			// Sets the shared static filter type to 1 before starting FilterActivity.
			XConstance.FILTER_TYPE = 1;
			startActivity(intent);
			break;

		case R.id.discover_hot:
			intent = new Intent();
			intent.setClass(getActivity(), HotShaiActivity.class);
			startActivity(intent);
			break;

		case R.id.discover_discount:
			intent = new Intent();
			intent.setClass(getActivity(), HDiscountActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Overlay created on the first showLoading call and reused afterwards; dismissLoading does
	 * nothing until it exists.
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
			// Hidden immediately, with a 500 ms fade from full to zero alpha started on the hidden
			// view.
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(alpha);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports a move from the previously recorded page to "xhz_find_page", then stores this
		// page as last_Page so the next screen's report names it as the origin.
		XApplication.cur_Page = "xhz_find_page";
		Statistics.sendStatistics(getActivity(), XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
		
	}
}

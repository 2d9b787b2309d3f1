/*
 * Home screen that loads a paged feed into a pull-to-refresh view and opens detail screens from
 * it. Page 1 comes from front.json (icons, ads, likes), and later like pages come from likes.json,
 * with each request sending the current lat/lng, page and city id. The AMap location callback
 * writes lat/lng into XApplication statics, which the next request then reads. The page counter
 * and the static isOnitemClick flag are shared across loading, resume and click handlers, and the
 * city picker result rewrites XApplication's city fields before the next resume reloads.
 */
package com.js.xhz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.js.xhz.BaseFragment;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.FilterActivity;
import com.js.xhz.activity.HAdsWebActivity;
import com.js.xhz.activity.HExpActActivity;
import com.js.xhz.activity.HShareActivity;
import com.js.xhz.activity.HotShaiDetailActivity;
import com.js.xhz.activity.MainActivity;
import com.js.xhz.activity.SearchActivity;
import com.js.xhz.activity.SelectCityActivity;
import com.js.xhz.activity.SelectionActivity;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.activity.VendorDetailActivity;
import com.js.xhz.bean.CityBean;
import com.js.xhz.bean.HAdsBean;
import com.js.xhz.bean.HGridItemBean;
import com.js.xhz.bean.HLikeBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XConstance;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.view.DialogUtil;
import com.js.xhz.view.horizontalScrollView.HPullToRefreshBase;
import com.js.xhz.view.horizontalScrollView.PullToRefreshHomeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements AMapLocationListener {

	/**
	 * Pull-to-refresh container; the icon grid, ads grid, like list and shortcut buttons are all
	 * reached through its getters.
	 */
	private PullToRefreshHomeView mPullView;
	private View mView;
	View loadingView;
	/**
	 * Next page to request. At 1, a request shows the loading overlay, and initData parses the
	 * full front.json payload. Pull-down and any resume without a prior item click reset it to 1.
	 */
	int page = 1;
	/**
	 * Static, so shared by every instance. Click handlers set it before opening another screen;
	 * resume reads it to skip the reload and then clears it.
	 */
	public static boolean isOnitemClick = false;

	/**
	 * Message 0 is sent only when a page-1 response is empty and the city id isn't "131".
	 * Switching to "131" means a second empty response sends nothing, so the fallback cannot
	 * repeat.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// no data for the selected city: fall back to the default city
				XApplication.setDefaultCityId("131");
				initData();
				DialogUtil.show(getActivity());
				// The dialog is dismissed after a fixed 2000 ms on the same handler, whether or
				// not the reload has finished.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						DialogUtil.dismiss();

					}
				}, 2000L);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected int getContentView() {
		return R.layout.fragment_home;
	}

	@Override
	protected void initData() {

		if (page == 1) {
			showLoading();
		}
		// Lat/lng are whatever XApplication holds at this moment; a location fix arriving later
		// does not resend the request.
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("page", page);
		params.put("city_id", XApplication.getDefaultCityId());
		Logger.d("LIKE", "" + params);
		HttpUtils_2.get("front.json", params, new JsonResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dismissLoading();
				Logger.d("Product", "" + response);
				// An empty body ends paging. On page 1 for any city other than "131", the handler
				// falls back to that city.
				if (response == null || response.length() == 0) {
					mPullView.setHasMoreData(false);
					if (page == 1 && !XApplication.getDefaultCityId().equals("131")) {
						mHandler.sendEmptyMessage(0);
					}
				} else {
					// Page 1 replaces icons, ads and likes, while later pages only append likes
					// through parseLikeJson, which reads data.list. After page 1 succeeds, page
					// becomes 2.
					if (page == 1) {
						parseAllJson(response);
					} else {
						parseLikeJson(response);
					}

					page++;
					mPullView.setHasMoreData(true);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Page is left unchanged on failure, so the next request asks for the same page
				// again.
				dismissLoading();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

		});
	}

	@Override
	protected void initView() {
		// Location updates start before the views are wired, so a fix may already be in
		// XApplication by the first request.
		initMap();

		mPullView = (PullToRefreshHomeView) findViewById(R.id.home_layout);
		mPullView.setPullLoadEnabled(false);
		mPullView.setScrollLoadEnabled(true);
		mPullView.setPullRefreshEnabled(true);
		mView = mPullView.getRefreshableView();
		mPullView.setOnRefreshListener(new HPullToRefreshBase.HOnRefreshListener<View>() {

			@Override
			public void onPullDownToRefresh(HPullToRefreshBase<View> refreshView) {
				// Both indicators are closed at once, before any data returns; then page goes back
				// to 1 so initData reloads everything.
				mPullView.onPullDownRefreshComplete();
				mPullView.onPullUpRefreshComplete();
				mPullView.setHasMoreData(true);
				CommonUtils.setLastUpdateTime1(mPullView);
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(HPullToRefreshBase<View> refreshView) {
				mPullView.onPullDownRefreshComplete();
				mPullView.onPullUpRefreshComplete();
				// addLike requests likes.json for the current page; its parser advances page only
				// when items arrive.
				addLike();
			}

		});

		((MainActivity) getActivity()).getTitleNext().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FilterActivity.class);
				// Static filter mode read once FilterActivity starts: 0 from this title button, 1
				// from the vendor shortcut below.
				XConstance.FILTER_TYPE = 0;
				startActivity(intent);

			}
		});
		// 搜索 按钮事件监听
		((MainActivity) getActivity()).getSearch_layout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});

		// 城市选择按钮事件监听
		setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectCityActivity.class);
				// Request code 1000 is never checked in onActivityResult, which looks only at the
				// data and the result code.
				startActivityForResult(intent, 1000);

			}
		});
		setNextVisiable(View.VISIBLE);
		setBackVisiable(View.VISIBLE);
		setSearchVisiable(View.VISIBLE);
		setTitleVisiable(View.GONE);
		setBackText(XApplication.getDefaultCity());
		// The first request uses the vendor city id copied here as the default city id.
		XApplication.setDefaultCityId(XApplication.getDefaultVendorCityId());

		mPullView.getHomeAct().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before starting the screen so the resume on return keeps the loaded data.
				isOnitemClick = true;
				Intent intent = new Intent();
				intent.setClass(getActivity(), HExpActActivity.class);
				getActivity().startActivity(intent);
			}
		});

		// The return value is discarded.
		mPullView.getPageLayout();

		mPullView.getHomeShare().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isOnitemClick = true;
				Intent intent = new Intent();
				intent.setClass(getActivity(), HShareActivity.class);
				getActivity().startActivity(intent);

			}
		});

		mPullView.getHomeVendor().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isOnitemClick = true;
				Intent intent = new Intent();
				intent.setClass(getActivity(), FilterActivity.class);
				XConstance.FILTER_TYPE = 1;
				getActivity().startActivity(intent);
			}
		});

		/** 广告点击监听 */
		mPullView.getAdsGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isOnitemClick = true;
				// Type is a string parsed with Integer.parseInt. Type 1 opens the starting detail
				// with starting_id, 2 opens the hot detail with sid, and 3 opens a web page with
				// weburl and title.
				if (adsList != null && adsList.size() > 0) {

					Intent intent = new Intent();
					Logger.d("Type", "" + adsList.get(position).getType());
					if (Integer.parseInt(adsList.get(position).getType()) == 1) {
						intent.setClass(getActivity(), StartingDetailActivity.class);
						intent.putExtra("starting_id", adsList.get(position).getKid() + "");
					} else if (Integer.parseInt(adsList.get(position).getType()) == 2) {
						Logger.d("homesid", "" + adsList.get(position).getKid());
						intent.putExtra("sid", adsList.get(position).getKid() + "");
						intent.setClass(getActivity(), HotShaiDetailActivity.class);
					} else if (Integer.parseInt(adsList.get(position).getType()) == 3) {
						intent.putExtra("weburl", adsList.get(position).getUrl() + "");
						intent.putExtra("title", "" + adsList.get(position).getTitle());
						intent.setClass(getActivity(), HAdsWebActivity.class);
					}
					getActivity().startActivity(intent);
				}
			}
		});

		mPullView.getLikeListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mLikeList, which is kept in step with the list given to the
				// pull view: cleared and refilled on page 1, appended on later pages. Type 1 opens
				// the starting detail and type 2 the vendor detail.
				if (mLikeList != null && mLikeList.size() > 0) {
					Intent intent = new Intent();
					if (Integer.parseInt(mLikeList.get(position).getType()) == 1) {
						intent.setClass(getActivity(), StartingDetailActivity.class);
						intent.putExtra("starting_id", mLikeList.get(position).getKid() + "");
					} else if (Integer.parseInt(mLikeList.get(position).getType()) == 2) {
						intent.setClass(getActivity(), VendorDetailActivity.class);
						intent.putExtra("vendor_vid", mLikeList.get(position).getKid() + "");
					}
					isOnitemClick = true;
					startActivity(intent);
				}

			}
		});

	}

	@Override
	protected void resume() {
		// Every resume re-requests location. Coming back from a screen opened here keeps the data;
		// any other resume reloads from page 1.
		if (!isOnitemClick) {
			initMap();
			page = 1;
			initData();
		} else {
			initMap();
		}
		isOnitemClick = false;
		Logger.v("LM", "starting resume");
		setNextVisiable(View.VISIBLE);
		setBackVisiable(View.VISIBLE);
		setSearchVisiable(View.VISIBLE);
		setTitleVisiable(View.GONE);
		setBackText(XApplication.getDefaultCity());
		setNextOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectionActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void pause() {
		// Stops location updates while paused; resume calls initMap, which registers them again.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	/**
	 * parseAllJson replaces these lists wholesale, and the ads click handler reads adsList by
	 * position.
	 */
	private List<HGridItemBean> girdList = new ArrayList<HGridItemBean>();
	private List<HAdsBean> adsList = new ArrayList<HAdsBean>();
	/**
	 * Mutated in place: cleared on page 1 and extended on later pages.
	 */
	private List<HLikeBean> mLikeList = new ArrayList<HLikeBean>();

	public void showLoading() {
		ViewGroup vg;
		// The overlay is inflated once, attached to the activity's decor view and reused;
		// bringToFront keeps it above the content.
		View view = getActivity().getWindow().getDecorView();
		if (view instanceof ViewGroup) {
			vg = (ViewGroup) view;
			if (loadingView == null) {
				loadingView = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(
						R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				vg.addView(loadingView);
				loadingView.bringToFront();
			}

		}
		loadingView.setVisibility(View.VISIBLE);

	}

	public void dismissLoading() {
		if (loadingView != null) {
			// Fades from opacity 1 to 0 over 500 ms; visibility is set to GONE right after the
			// animation starts.
			AlphaAnimation alpha = new AlphaAnimation((float) 1.0, (float) 0.0);
			alpha.setDuration(500);
			loadingView.startAnimation(alpha);
			loadingView.setVisibility(View.GONE);
		}

	}

	public void push_in_anim(View view, Context context) {
		view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_in));
	}

	/**
	 * The platform LocationListener callbacks do nothing; only the AMapLocation callback below
	 * stores fixes.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	private LocationManagerProxy locationManager;

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Stores the fix for later requests without triggering a reload.
		if (location != null) {
			XApplication.geoLat = location.getLatitude();
			XApplication.geoLng = location.getLongitude();
			String str = "定位成功:(" + XApplication.geoLng + "," + XApplication.geoLat + ")";
		}

	}

	private void initMap() {
		// removeUpdates before the request ensures that repeated calls from initView and resume
		// leave one registration for this listener.
		locationManager = LocationManagerProxy.getInstance(getActivity());
		// Uses the "gps" provider with updates at most every 2000 ms or 10 m, and this fragment as
		// listener. It runs on view creation and on every resume.
		locationManager.removeUpdates(this);
		locationManager.requestLocationUpdates("gps", 2000L, 10.0F, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Continues only when data is present and the result code is 0.
		if (data == null || resultCode != 0){
			return;
		}
		// Reads the "city" extra as a CityBean, then updates the title, both city ids and the
		// name. The city button does not set isOnitemClick, so the resume that follows reloads
		// page 1 with the new city.
		CityBean citybean = (CityBean) data.getExtras().get("city");
		((MainActivity) getActivity()).getTitleBack().setText(citybean.getName());
		XApplication.setDefaultCityId(citybean.getCity_id() + "");
		XApplication.setDefaultVendorCityId(citybean.getCity_id() + "");
		XApplication.setDefaultCity(citybean.getName());
		Logger.v("LM", "StartFragment-所选城市的id  " + citybean.getCity_id());

	}

	@Override
	public void onResume() {
		Logger.d("MobclickAgent", "MobclickAgent---StartingFragment---onResume");
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment"); // 统计页面
		XApplication.cur_Page = "xhz_home_page";
		// last_Page is updated only after sending, so the next screen's statistic reports this
		// page as its predecessor.
		Statistics.sendStatistics(this.getActivity(), XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}

	@Override
	public void onPause() {
		Logger.d("MobclickAgent", "MobclickAgent---StartingFragment---onPause");
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment"); // 统计页面
	}

	/**
	 * Expects data.icons, data.ads and data.likes. A missing key throws a JSONException that is
	 * printed; lists assigned before that point stay replaced, and the view is not updated.
	 */
	private void parseAllJson(JSONObject response) {
		try {

			String gridJson = response.getJSONObject("data").getJSONArray("icons").toString();
			girdList = JSON.parseArray(gridJson, HGridItemBean.class);
			String adsJson = response.getJSONObject("data").getJSONArray("ads").toString();
			adsList = JSON.parseArray(adsJson, HAdsBean.class);
			String likeJson = response.getJSONObject("data").getJSONArray("likes").toString();
			List<HLikeBean> likeList = JSON.parseArray(likeJson, HLikeBean.class);
			Logger.d("LIKE", "" + likeList.size());
			mLikeList.clear();
			mLikeList.addAll(likeList);

			mPullView.setPageGrid(girdList);
			mPullView.setAdsGrid(adsList);
			mPullView.setLikeList(likeList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects data.list. An empty list stops paging; otherwise items are appended to both
	 * mLikeList and the view, and page advances.
	 */
	private void parseLikeJson(JSONObject response) {
		String likeJson;
		try {
			likeJson = response.getJSONObject("data").getJSONArray("list").toString();
			List<HLikeBean> likeList = JSON.parseArray(likeJson, HLikeBean.class);
			if (likeList == null || likeList.size() == 0) {
				mPullView.setHasMoreData(false);
			} else {
				mLikeList.addAll(likeList);
				mPullView.addLikeList(likeList);
				mPullView.setHasMoreData(true);
				page++;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same parameters as initData but against likes.json; page is advanced only inside
	 * parseLikeJson.
	 */
	private void addLike() {
		if (page == 1) {
			showLoading();
		}
		Logger.d("page", "page--" + page);
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("page", page);
		params.put("city_id", XApplication.getDefaultCityId());
		HttpUtils_2.get("likes.json", params, new JsonResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dismissLoading();
				Logger.d("Product", "" + response);
				if (response == null || response.length() == 0) {
					mPullView.setHasMoreData(false);
					// Same empty-response fallback to city "131" as initData.
					if (page == 1 && !XApplication.getDefaultCityId().equals("131")) {
						mHandler.sendEmptyMessage(0);
					}
				} else {
					// Both branches call parseLikeJson, so page 1 and later pages are handled the
					// same way.
					if (page == 1) {
						parseLikeJson(response);
					} else {
						parseLikeJson(response);
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dismissLoading();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

		});
	}

}

/*
 * Lists experience activities from "index.json" in a pull-to-refresh list, using the same paging
 * scheme as the discount list: page starts at 1, resets on pull-down and rises by one after each
 * non-empty response. initView also starts GPS updates through AMap and copies the vendor city id
 * into the default city id before any request. If the first page comes back empty while the
 * default city is not "131", a handler message switches the city to "131", reloads and shows a
 * dialog for two seconds. A city picked in a returned intent updates the title and the stored city
 * settings. Location updates are released in onDestroy.
 */
package com.js.xhz.activity;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.ActExpListAdapter;
import com.js.xhz.bean.CityBean;
import com.js.xhz.bean.StartingBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.view.DialogUtil;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class HExpActActivity extends BaseActivity implements AMapLocationListener{
	
	/**
	 * UI
	 */
	private ListView mListView;
	private ActExpListAdapter adapter;
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Data
	 */
	private List<StartingBean> dataList = new ArrayList<StartingBean>();
	// 位置资源
	Double geoLat; //获取纬度
	Double geoLng; //获取经度
	int page = 1;

	@Override
	public int getContentView() {
		return R.layout.fragment_strating;
	}

	@Override
	protected void initView() {
		/**
		 * UI
		 */
		setTitleText("体验活动");
		
		// Registers this activity for AMap GPS updates before the list is set up.
		initMap();
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_starting);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setSelector(R.color.transparent_all);
		adapter = new ActExpListAdapter(HExpActActivity.this, dataList);
		mListView.setAdapter(adapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Both indicators close at once; more data is re-enabled and page is reset to 1
				// before reloading.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(true);// 更新成功时，设置可以加载
				CommonUtils.setLastUpdateTime(mPullListView);
				page = 1;
				initData();
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Loads the next page without resetting page.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				initData();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataList != null && dataList.size() > 0) {
					Intent intent = new Intent();
					intent.setClass(HExpActActivity.this, StartingDetailActivity.class);
					intent.putExtra("starting_id", dataList.get(position).getPid()+"");
					startActivity(intent);
				}
			}
		});

		// Aligns the request city with the vendor city, so the first initData uses the vendor city
		// id.
		XApplication.setDefaultCityId(XApplication.getDefaultVendorCityId());
	}

	@Override
	protected void initData() {
		// Only the first page shows the overlay.
		if (page == 1) {
			showLoading();
		}
		RequestParams params = new RequestParams();
		params.put("lat", XApplication.geoLat + "");
		params.put("lng", XApplication.geoLng + "");
		params.put("page", page);
		params.put("city_id", XApplication.getDefaultCityId());
		HttpUtils_2.get("index.json", params,
				new JsonArrayHttpResponse<StartingBean>(StartingBean.class) {
					@Override
					public void onSuccess(List<StartingBean> result, JSONObject response) {
						dismissLoading();
						Logger.d("Product", response.toString());
						if (result == null || result.size() == 0) {
							mPullListView.setHasMoreData(false);
							// The fallback triggers only on an empty first page. The handler sets
							// the city to "131" before reloading, so an empty result for "131"
							// does not trigger it again.
							if(page == 1){
								if(!XApplication.getDefaultCityId().equals("131")){
									mHandler.sendEmptyMessage(0);
								}
							}
						} else {
							// Page 1 replaces the list and later pages append. Page advances only
							// on a non-empty result.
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
						// Both error paths only hide the overlay.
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
	 * Created on the first showLoading call and kept attached to the decor view.
	 */
	View loadingView;

	/** 显示loading信息 */
	public void showLoading() {
		View view = getWindow().getDecorView();
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			// Inflates and attaches the overlay once, hidden, and brings it in front of the
			// content; every call then makes it visible.
			if (loadingView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				loadingView = inflater
						.inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				vg.addView(loadingView);
				loadingView.bringToFront();
			}
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	/** 销毁loading信息 */
	public void dismissLoading() {
		if (loadingView != null) {
			// Hides the overlay at once, then runs a 500 ms fade from opaque to transparent on it.
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(500);
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(alpha);
		}

	}

	/** 推入动画 */
	public void push_in_anim(View v, Context context) {
		// Loads R.anim.push_in and attaches it to the given view with setAnimation.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.push_in);
		v.setAnimation(hyperspaceJumpAnimation);
	}

	/**
	 * These android.location callbacks do nothing; coordinates come only from the AMapLocation
	 * overload below.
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

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null location leaves the previous coordinates in place.
		if (location != null) {
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			String str = "定位成功:(" + geoLng + "," + geoLat + ")";
		}
	}

	/**
	 * 定位管理
	 */
	private LocationManagerProxy locationManager;


	
	/**
	 * 初始化定位
	 */
	private void initMap() {
		locationManager = LocationManagerProxy.getInstance(this);
		// Uses the "gps" provider with a 2000 ms minimum interval and a 10 m minimum distance.
		locationManager.requestLocationUpdates(
				"gps", 2000, 10, this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when result data exists and resultCode is 0. In that case it reads the "city"
		// extra, shows its name in the title and writes the id into both the default and vendor
		// city settings.
		if(data != null){
			if(resultCode == 0){
				CityBean cityBean = (CityBean) data.getExtras().get("city");
				getTitleBack().setText(cityBean.getName());
				XApplication.setDefaultCityId(cityBean.getCity_id()+"");
				XApplication.setDefaultVendorCityId(cityBean.getCity_id()+"");
				XApplication.setDefaultCity(cityBean.getName());
				Logger.v("LM", "StartFragment-所选城市的id  " + cityBean.getCity_id());
			}
		}
	}
	
	/**
	 * Created during construction on the activity's thread, so messages and posted runnables run
	 * on that thread's looper.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					// page is still 1 here because the empty response did not advance it, so the
					// reload fetches the first page for "131".
					XApplication.setDefaultCityId("131");
					initData();
					DialogUtil.show(HExpActActivity.this);
					// Closes the dialog 2000 ms after it is shown.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							DialogUtil.dismiss();
						}
					}, 2000);
					break;
					
			}
		}
		
	};
	
	@Override
	public void onResume() {
		Logger.d("MobclickAgent",
				"MobclickAgent---StartingFragment---onResume");
		super.onResume();
		// Umeng page and session tracking begin here and end in onPause.
		MobclickAgent.onPageStart("HExpActActivity"); // 统计页面
		MobclickAgent.onResume(this);
		XApplication.cur_Page = "xhz_experience_page";
		Statistics.sendStatistics(HExpActActivity.this,
				XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	};

	@Override
	public void onPause() {
		Logger.d("MobclickAgent",
				"MobclickAgent---StartingFragment---onPause");
		super.onPause();
		MobclickAgent.onPageEnd("HExpActActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Stops updates and destroys the proxy before the activity is torn down. Setting it to
		// null keeps a second call from reaching the proxy.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
			locationManager = null;
		}
		super.onDestroy();
	}
}

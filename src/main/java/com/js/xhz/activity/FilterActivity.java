/*
 * Shows a two-page filter screen, with products at pager index 0 and vendors at index 1, and two
 * tab labels whose highlight follows the selected page. onCreate reads the "para" and "value"
 * extras, builds the pager, and restores the tab from the static XConstance.FILTER_TYPE. It then
 * fetches "v2/menu.json" once and passes the "product" and "vendor" sub-objects of "data" to the
 * two fragments. Every tab click and page swipe rewrites FILTER_TYPE, so the next time this screen
 * opens it starts on the page chosen last. A loading overlay covers the window while the request
 * runs.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.ViewPagerAdapter;
import com.js.xhz.selection.SelectionTagBean;
import com.js.xhz.selection.VondorTagBean;
import com.js.xhz.ui.fragment.FilterProduct;
import com.js.xhz.ui.fragment.FilterVendor;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XConstance;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.view.MyViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends FragmentActivity implements
		View.OnClickListener {
	
	private LinearLayout backLayout , searchLayout;
	private TextView productFilter,vendorFilter;
	/**
	 * Inflated lazily by showLoading on its first call, then reused for every later show and
	 * dismiss.
	 */
	View loadingView;
	private MyViewPager mPager;
	/**
	 * Replaced with a fresh list in initView before the adapter is built.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private FilterProduct productFragment;
	private FilterVendor vendorFragment;
	/**
	 * getStringExtra returns null when the extra is absent, so these "" defaults become null if
	 * the launching intent omits "para" or "value". The values are passed unchanged to the product
	 * fragment.
	 */
	private String homeFilterName = "";
	private String homeFilterValue = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filter_layout);
		
		homeFilterName = getIntent().getStringExtra("para");
		homeFilterValue = getIntent().getStringExtra("value");
		Logger.d("FILTER_TYPE",XConstance.FILTER_TYPE+"");
		// Order matters: initBarStatus needs the views and pager from initView, and the request
		// callback calls parseData on fragments that initView creates.
		initView();
		initBarStatus();
		getFilterData();
	}
	
	//控制标题栏状态
	private void initBarStatus() {
		// Only 0 selects the product tab; any other FILTER_TYPE value falls through to the vendor
		// page.
		if(XConstance.FILTER_TYPE == 0){
			productFilter.setBackgroundResource(R.drawable.filter_left_press);
			productFilter.setTextColor(getResources().getColor(R.color.white));
			vendorFilter.setBackgroundResource(R.drawable.filter_right);
			vendorFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
			mPager.setCurrentItem(0, false);
		}else{
			productFilter.setBackgroundResource(R.drawable.filter_left);
			productFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
			vendorFilter.setBackgroundResource(R.drawable.filter_right_press);
			vendorFilter.setTextColor(getResources().getColor(R.color.white));
			mPager.setCurrentItem(1, false);
		}
	}

	private void initView() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		productFilter = (TextView) findViewById(R.id.filter_product_text);
		vendorFilter = (TextView) findViewById(R.id.filter_vendor_text);
		
		mPager = (MyViewPager)findViewById(R.id.viewpager);
		mPager.setScrollble(true);
		
		fragmentList = new ArrayList<Fragment>();
		productFragment = new FilterProduct();
		vendorFragment = new FilterVendor();
		fragmentList.add(productFragment);
		fragmentList.add(vendorFragment);
		mPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		// Always starts on page 0; initBarStatus moves the pager to page 1 afterwards when
		// FILTER_TYPE asks for it.
		mPager.setCurrentItem(0);
		// Keeps FILTER_TYPE and the tab styling in step with swipes; positions other than 0 and 1
		// change nothing.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					XConstance.FILTER_TYPE = 0;
					productFilter.setBackgroundResource(R.drawable.filter_left_press);
					productFilter.setTextColor(getResources().getColor(R.color.white));
					vendorFilter.setBackgroundResource(R.drawable.filter_right);
					vendorFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
				} else if (1 == position) {
					XConstance.FILTER_TYPE = 1;
					productFilter.setBackgroundResource(R.drawable.filter_left);
					productFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
					vendorFilter.setBackgroundResource(R.drawable.filter_right_press);
					vendorFilter.setTextColor(getResources().getColor(R.color.white));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

		backLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		productFilter.setOnClickListener(this);
		vendorFilter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			this.finish();
			break;
		case R.id.filter_product_text:
			// A tab tap sets the shared FILTER_TYPE and the styling directly, then jumps to the
			// page without a scroll animation.
			XConstance.FILTER_TYPE = 0;
			productFilter.setBackgroundResource(R.drawable.filter_left_press);
			productFilter.setTextColor(getResources().getColor(R.color.white));
			vendorFilter.setBackgroundResource(R.drawable.filter_right);
			vendorFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
			mPager.setCurrentItem(0, false);
			break;
		case R.id.filter_vendor_text:
			XConstance.FILTER_TYPE = 1;
			productFilter.setBackgroundResource(R.drawable.filter_left);
			productFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
			vendorFilter.setBackgroundResource(R.drawable.filter_right_press);
			vendorFilter.setTextColor(getResources().getColor(R.color.white));
			mPager.setCurrentItem(1, false);
			break;
		case R.id.search_layout:
			// Opens search on top of this screen; this activity stays on the back stack.
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void getFilterData() {
		showLoading();
		RequestParams params = new RequestParams();
		// The request sends the default vendor city id and the coordinates held by XApplication.
		params.put("city_id", XApplication.getDefaultVendorCityId());
		params.put("lng", XApplication.geoLng);
		params.put("lat", XApplication.geoLat);
		HttpUtils_2.get("v2/menu.json", params, new JsonResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Runs before parsing, so the overlay is hidden even when parsing throws.
				dismissLoading();
				try {
					// org.json's getJSONObject throws JSONException if "data", "product" or
					// "vendor" is missing. Because both beans are parsed before either parseData
					// call, a missing "vendor" leaves both fragments without data, and the
					// exception is only printed.
					SelectionTagBean productBean= JSON.parseObject(response.getJSONObject("data").getJSONObject("product").toString(), SelectionTagBean.class);
					VondorTagBean vendorBean = JSON.parseObject(response.getJSONObject("data").getJSONObject("vendor").toString(), VondorTagBean.class);
					
					// Only the product fragment receives the home filter name and value.
					productFragment.parseData(productBean,homeFilterName,homeFilterValue);
					vendorFragment.parseData(vendorBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failed request only hides the overlay; the fragments get no data.
				dismissLoading();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	
	/** 
	 * 显示loading信息
	 */
	public void showLoading() {
		Window window = getWindow(); 		 
		View view = window.getDecorView(); 		 
		if(view instanceof ViewGroup){ 			 
			ViewGroup vg = (ViewGroup)view; 			 
			// The first call inflates the overlay, adds it to the decor view and brings it to the
			// front so it covers the content. Later calls skip this block and only make it
			// visible.
			if(loadingView == null){
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 			 
				loadingView = inflater.inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				vg.addView(loadingView); 			 
				loadingView.bringToFront(); 			 
			} 			
		} 		
		loadingView.setVisibility(View.VISIBLE); 	 
	}

	/** 
	 * 销毁loading信息
	 */
	public void dismissLoading() {
		if(loadingView != null){
			// Fades from fully opaque to transparent over 500 ms. The view is hidden first and the
			// fade is started afterwards.
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(500);
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(alpha);
		}
		
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		XApplication.cur_Page = "xhz_filter_page";
		// Reports the move from the previously recorded page to this one, then stores this page as
		// last_Page for the next screen's report.
		Statistics.sendStatistics(FilterActivity.this, XApplication.last_Page, XApplication.cur_Page, "0",
				"-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}
}

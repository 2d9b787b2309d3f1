/*
 * Shows search results for a keyword handed over by SearchActivity in two swipeable tabs, products
 * and vendors, each a fragment in a ViewPager. The selected tab lives in the static
 * XConstance.FILTER_TYPE (0 products, 1 vendors), so the tab chosen here is restored the next time
 * this screen opens; label taps, page swipes and initBarStatus all restyle the two filter labels
 * to match it. Once the views exist, getFilterData fetches filter menus for the current city and
 * location and hands the keyword and parsed menus to both fragments. Tapping the keyword or its
 * delete control goes back to SearchActivity.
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
import com.js.xhz.util.XConstance;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.view.MyViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends FragmentActivity implements View.OnClickListener{
	private LinearLayout backLayout;
	private LinearLayout deleteImg;
	private LinearLayout searchLayout;
	private TextView searchKeyText;
	private TextView productFilter;
	private TextView vendorFilter;
	private MyViewPager mPager;
	private FilterProduct productFragment;
	private FilterVendor vendorFragment;
	/**
	 * Product fragment sits at index 0 and vendor fragment at index 1; pager positions and
	 * FILTER_TYPE values depend on this order.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private String keyWord = "";
	View loadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(R.layout.search_result_layout);
		//传过来的关键词
		keyWord  = getIntent().getStringExtra("keyword");
		// initView must run before initBarStatus, which restyles the labels and moves the pager
		// that initView creates; getFilterData comes last because its callback uses the fragments.
		initView();
		initBarStatus();
		getFilterData();
	}

	private void initBarStatus() {
		// Restores the last chosen tab without animation: FILTER_TYPE 0 shows products, any other
		// value shows vendors.
		if(XConstance.FILTER_TYPE==0){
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
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		// The search bar starts invisible, though its click listener is still set below.
		searchLayout.setVisibility(View.INVISIBLE);
		productFilter = (TextView) findViewById(R.id.filter_product_text);
		vendorFilter = (TextView) findViewById(R.id.filter_vendor_text);
		searchKeyText = (TextView) findViewById(R.id.search_keyword_text);
		searchKeyText.setText(keyWord);
		searchKeyText.setOnClickListener(this);
		deleteImg = (LinearLayout) findViewById(R.id.delete_search_img);
		deleteImg.setOnClickListener(this);
		mPager = (MyViewPager) findViewById(R.id.viewpager);
		mPager.setScrollble(true);
		fragmentList = new ArrayList<Fragment>();
		productFragment = new FilterProduct();
		vendorFragment = new FilterVendor();
		fragmentList.add(productFragment);
		fragmentList.add(vendorFragment);
		mPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps FILTER_TYPE and the label styling in step with swipes; a position other
				// than 0 or 1 changes nothing.
				if(arg0==0){
					XConstance.FILTER_TYPE = 0;
					productFilter.setBackgroundResource(R.drawable.filter_left_press);
					productFilter.setTextColor(getResources().getColor(R.color.white));
					vendorFilter.setBackgroundResource(R.drawable.filter_right);
					vendorFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
				}else if(1==arg0){
					XConstance.FILTER_TYPE = 1;
					productFilter.setBackgroundResource(R.drawable.filter_left);
					productFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
					vendorFilter.setBackgroundResource(R.drawable.filter_right_press);
					vendorFilter.setTextColor(getResources().getColor(R.color.white));
				}
			}
			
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
			finish();
			break;
		// A label tap does what a swipe does: sets FILTER_TYPE, restyles both labels and switches
		// page without animation.
		case R.id.filter_product_text:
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
		// Delete reopens the search screen with an empty box; tapping the keyword reopens it with
		// the keyword for editing.
		case R.id.delete_search_img:
			toSearch("");
			break;
		case R.id.search_keyword_text:
			toSearch(keyWord);
			break;
		default:
			break;
		}
	}
	
	private void getFilterData(){
		showLoading();
		RequestParams params = new RequestParams();
		// Menus are requested for the default vendor city and the current coordinates.
		params.put("city_id", XApplication.getDefaultVendorCityId());
		params.put("lng", Double.valueOf(XApplication.geoLng));
		params.put("lat", Double.valueOf(XApplication.geoLat));
		HttpUtils_2.get("v2/menu.json", params,
				new JsonResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissLoading();
						SelectionTagBean productBean;
						VondorTagBean vendorBean;
						// The response must hold data.product and data.vendor objects; both are
						// parsed before either fragment is touched, so if either is missing the
						// JSONException is logged and neither fragment gets data. Each fragment
						// receives the keyword before its parseData call.
						try {
							productBean = JSON.parseObject(response
									.getJSONObject("data")
									.getJSONObject("product").toString(),
									SelectionTagBean.class);
							vendorBean = JSON.parseObject(response.getJSONObject("data").getJSONObject("vendor").toString(), VondorTagBean.class);
							productFragment.setKeyWord(keyWord);
							productFragment.parseData(productBean, "", "");
							vendorFragment.setKeyWord(keyWord);
							vendorFragment.parseData(vendorBean);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A failed request only hides the overlay; the fragments are left without
						// menu data.
						dismissLoading();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});

	}
	//动画显示
	public void showLoading(){		    	
		// Same lazily added decor-view overlay as in SearchActivity: inflated and attached once,
		// then only shown.
		View view = getWindow().getDecorView();  
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			if (loadingView == null) {
				loadingView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				vg.addView(loadingView);
				loadingView.bringToFront();
				
			}
		}

		loadingView.setVisibility(View.VISIBLE);

	}

	public void dismissLoading(){
		if(loadingView != null){
			// Hides the overlay at once while a 500 ms fade-out plays on it.
			AlphaAnimation alpha = new AlphaAnimation(1.0f,0.0f);
			alpha.setDuration(500);
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(alpha);
		}
	}
	
	private void toSearch(String keyWord){
		// Finishing after the launch makes the search and result screens replace each other rather
		// than stack up.
		Intent intent = new Intent();
		intent.setClass(SearchResultActivity.this, SearchActivity.class);
		intent.putExtra("keyword", keyWord);
		startActivity(intent);
		finish();
	}
}

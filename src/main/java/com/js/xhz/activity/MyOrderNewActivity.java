/*
 * Shows the user's orders as four MyOrderFragment pages in a ViewPager (all, unpay, unused,
 * refund) with four matching tab headers. A tab tap goes through onClick, and a swipe goes through
 * onPageSelected; both end in selectTab, which shows the page and restyles the headers. The page
 * index, the fragments list order and the tab order must stay aligned as 0 to 3. A separate icon
 * opens OrderInvalidActivity.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.ui.fragment.MyOrderFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderNewActivity extends FragmentActivity implements View.OnClickListener{

	private TextView titleText;

	private ViewPager viewPager;

	/**
	 * Each tab has a layout, an indicator and a text; selectTab switches all four sets together.
	 */
	RelativeLayout tabAll; //全部
	private ImageView indicatorAll;
	private TextView tabTextAll;

	RelativeLayout tabUnpay; //待支付
	private ImageView indicatorUnpay;
	private TextView tabTextUnpay;


	RelativeLayout tabUnused; //待使用
	private ImageView indicatorUnused;
	private TextView tabTextUnused;


	RelativeLayout tabRefund; //退款/售后
	private ImageView indicatorRefund;
	private TextView tabTextRefund;


	/**
	 * Index in this list equals the page position and the tab index.
	 */
	List<MyOrderFragment> fragments;

	/**
	 * Switches on the id of the view passed in, not the one clicked. It sets the page, shows only
	 * that tab's indicator, and colours it and its text c_d6342e while the other three texts get
	 * c_999999. An unknown id changes nothing. Example: swiping to page 2 calls
	 * selectTab(tabUnused), so the unused indicator and text are highlighted.
	 */
	private void selectTab(View view){

		switch (view.getId()) {
		case R.id.tab_all:
			viewPager.setCurrentItem(0);
			indicatorAll.setVisibility(View.VISIBLE);
			indicatorUnpay.setVisibility(View.GONE);
			indicatorUnused.setVisibility(View.GONE);
			indicatorRefund.setVisibility(View.GONE);

			indicatorAll.setBackgroundColor(getResources().getColor(R.color.c_d6342e));

			tabTextAll.setTextColor(getResources().getColor(R.color.c_d6342e));
			tabTextUnpay.setTextColor(getResources().getColor(R.color.c_999999));
			tabTextUnused.setTextColor(getResources().getColor(R.color.c_999999));
			tabTextRefund.setTextColor(getResources().getColor(R.color.c_999999));
			break;
		case R.id.tab_unpay:
			viewPager.setCurrentItem(1);
			indicatorAll.setVisibility(View.GONE);
			indicatorUnpay.setVisibility(View.VISIBLE);
			indicatorUnused.setVisibility(View.GONE);
			indicatorRefund.setVisibility(View.GONE);

			indicatorUnpay.setBackgroundColor(getResources().getColor(R.color.c_d6342e));

			tabTextAll.setTextColor(getResources().getColor(R.color.c_999999));
			tabTextUnpay.setTextColor(getResources().getColor(R.color.c_d6342e));
			tabTextUnused.setTextColor(getResources().getColor(R.color.c_999999));
			tabTextRefund.setTextColor(getResources().getColor(R.color.c_999999));
			break;
		case R.id.tab_unused:
			viewPager.setCurrentItem(2);
			indicatorAll.setVisibility(View.GONE);
			indicatorUnpay.setVisibility(View.GONE);
			indicatorUnused.setVisibility(View.VISIBLE);
			indicatorRefund.setVisibility(View.GONE);

			indicatorUnused.setBackgroundColor(getResources().getColor(R.color.c_d6342e));

			tabTextAll.setTextColor(getResources().getColor(R.color.c_999999));
			tabTextUnpay.setTextColor(getResources().getColor(R.color.c_999999));
			tabTextUnused.setTextColor(getResources().getColor(R.color.c_d6342e));
			tabTextRefund.setTextColor(getResources().getColor(R.color.c_999999));
			break;
		case R.id.tab_refund:
			viewPager.setCurrentItem(3);

			indicatorAll.setVisibility(View.GONE);
			indicatorUnpay.setVisibility(View.GONE);
			indicatorUnused.setVisibility(View.GONE);
			indicatorRefund.setVisibility(View.VISIBLE);

			indicatorRefund.setBackgroundColor(getResources().getColor(R.color.c_d6342e));

			tabTextAll.setTextColor(getResources().getColor(R.color.c_999999));
			tabTextUnpay.setTextColor(getResources().getColor(R.color.c_999999));
			tabTextUnused.setTextColor(getResources().getColor(R.color.c_999999));
			tabTextRefund.setTextColor(getResources().getColor(R.color.c_d6342e));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// Both back views end in onBackPressed.
		case R.id.back:
		case R.id.back_but:
			onBackPressed();
			break;
		case R.id.tab_all:
			// Each tab sets the page and then calls selectTab, which sets the same page again and
			// restyles the headers; a page change here also reaches onPageSelected, which restyles
			// the same tab.
			viewPager.setCurrentItem(0);
			selectTab(tabAll);
			break;
		case R.id.tab_unpay:
			viewPager.setCurrentItem(1);
			selectTab(tabUnpay);
			break;
		case R.id.tab_unused:
			viewPager.setCurrentItem(2);
			selectTab(tabUnused);
			break;
		case R.id.tab_refund:
			viewPager.setCurrentItem(3);
			selectTab(tabRefund);
			break;

		// Opens OrderInvalidActivity.
		case R.id.price_deal_iv:
			Intent intent = new Intent();
			intent.setClass(MyOrderNewActivity.this, OrderInvalidActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_new);

		titleText = (TextView) findViewById(R.id.head_title);
		titleText.setText("我的订单");

		findViewById(R.id.price_deal_iv).setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back_but).setOnClickListener(this);

		tabAll = (RelativeLayout) findViewById(R.id.tab_all);
		tabUnpay = (RelativeLayout) findViewById(R.id.tab_unpay);
		tabUnused = (RelativeLayout) findViewById(R.id.tab_unused);
		tabRefund = (RelativeLayout) findViewById(R.id.tab_refund);

		findViewById(R.id.price_deal_iv).setOnClickListener(this);
		tabAll.setOnClickListener(this);
		tabUnpay.setOnClickListener(this);
		tabUnused.setOnClickListener(this);
		tabRefund.setOnClickListener(this);

		indicatorAll = (ImageView) findViewById(R.id.tab_indicator_all);
		indicatorUnpay = (ImageView) findViewById(R.id.tab_indicator_pay);
		indicatorUnused = (ImageView) findViewById(R.id.tab_indicator_unused);
		indicatorRefund = (ImageView) findViewById(R.id.tab_indicator_refund);

		tabTextAll = (TextView) findViewById(R.id.text_all);
		tabTextUnpay = (TextView) findViewById(R.id.text_unpay);
		tabTextUnused = (TextView) findViewById(R.id.text_unused);
		tabTextRefund = (TextView) findViewById(R.id.text_refund);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Each fragment is created once here with the status string for its tab.
		fragments = new ArrayList<>();
		fragments.add(MyOrderFragment.newInstance("all"));
		fragments.add(MyOrderFragment.newInstance("unpay"));
		fragments.add(MyOrderFragment.newInstance("unused"));
		fragments.add(MyOrderFragment.newInstance("refund"));

		// The adapter simply returns the prebuilt fragment for each position, so the page count is
		// the list size, four.
		FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps the settled page back to its tab so swiping keeps the headers in sync;
				// positions outside 0 to 3 are ignored.
				switch (position) {
				case 0:
					selectTab(tabAll);
					break;
				case 1:
					selectTab(tabUnpay);
					break;
				case 2:
					selectTab(tabUnused);
					break;
				case 3:
					selectTab(tabRefund);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}
	@Override
	protected void onPause(){
		super.onPause();
		// Pairs with onPageStart and onResume in onResume.
		MobclickAgent.onPageEnd("MyOrderNewActivity");
		MobclickAgent.onPause(this);

	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("MyOrderNewActivity");
		MobclickAgent.onResume(this);
	}

}

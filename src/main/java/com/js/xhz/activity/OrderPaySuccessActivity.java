/*
 * Shows a successful purchase of a product, zero-price experience or voucher, along with its first
 * code and a list of related products. The intent fields read in getContentView choose the texts
 * in initData. They also decide which earlier purchase screens the two buttons close through those
 * screens' static instance fields. Tapping a related product opens StartingDetailActivity with
 * that product's id.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.OtherProductAdapter;
import com.js.xhz.bean.OrderResult;
import com.js.xhz.bean.Other_product;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.bean.VoucherDetail;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * 购买成功页面
 * 
 */
public class OrderPaySuccessActivity extends BaseActivity {

	TextView title_name;
	TextView desc;
	TextView code_name;
	ListView listView;
	Button to_prodect_btn;
	Button go_on_pay_btn;

	ProductBean pb;
	VoucherDetail vd;
	OrderResult orderResult;
	OtherProductAdapter adapter;
	private List<Other_product> opList;

	/**
	 * Codes as in the button handlers: "1" normal product, "2" experience, "3" voucher; any other
	 * value makes both buttons close only this screen.
	 */
	String source = "";

	@Override
	public int getContentView() {
		source = getIntent().getStringExtra("Source");
		vd = (VoucherDetail) getIntent().getSerializableExtra("vd");
		orderResult = (OrderResult) getIntent().getSerializableExtra(
				"OrderResult");
		pb = (ProductBean) getIntent().getSerializableExtra("productDetail");
		return R.layout.activity_pay_result;
	}

	@Override
	protected void initView() {
		setTitleText("购买成功");
		title_name = (TextView) findViewById(R.id.title_name);
		desc = (TextView) findViewById(R.id.desc);
		code_name = (TextView) findViewById(R.id.code_name);
		listView = (ListView) findViewById(R.id.listView);
		to_prodect_btn = (Button) findViewById(R.id.to_prodect_btn);
		go_on_pay_btn = (Button) findViewById(R.id.go_on_pay_btn);

		// opList is null until the request in otherProduct succeeds; the same list is then given
		// to the adapter, so list positions index it directly.
		adapter = new OtherProductAdapter(this, opList);
		listView.setAdapter(adapter);

		to_prodect_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving closes every purchase screen for the source: order pay and submit for
				// "1" and "2", and for "3" also VoucherActivity. A null source throws here.
				if (source.equals("1")) {
					if (ActivityOrderPayActivity.instance != null) {
						ActivityOrderPayActivity.instance.finish();
					}
					if (ActivitySubmitActivity.instance != null) {
						ActivitySubmitActivity.instance.finish();
					}
				} else if (source.equals("2")) {
					if (ExperienceOrderPayActivity.instance != null) {
						ExperienceOrderPayActivity.instance.finish();
					}
					if (ExperienceSubmitActivity.instance != null) {
						ExperienceSubmitActivity.instance.finish();
					}
				} else if (source.equals("3")) {
					if (VoucherActivity.instance != null) {
						VoucherActivity.instance.finish();
					}
					if (VoucherPayOrderActivity.instance != null) {
						VoucherPayOrderActivity.instance.finish();
					}
					if (VoucherSubmitOrderActivity.instance != null) {
						VoucherSubmitOrderActivity.instance.finish();
					}
				}

				// This screen closes in every case, after the others.
				OrderPaySuccessActivity.this.finish();
			}
		});

		// 继续购买
		go_on_pay_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the submit screen for the source is closed, and only if its static
				// instance is still set.
				if (source.equals("1")) {
					if (ActivitySubmitActivity.instance != null) {
						ActivitySubmitActivity.instance.finish();
					}
				} else if (source.equals("2")) {
					if (ExperienceSubmitActivity.instance != null) {
						ExperienceSubmitActivity.instance.finish();
					}
				} else if (source.equals("3")) {
					if (VoucherSubmitOrderActivity.instance != null) {
						VoucherSubmitOrderActivity.instance.finish();
					}
				}

				OrderPaySuccessActivity.this.finish();

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(OrderPaySuccessActivity.this,
						StartingDetailActivity.class);
				// position indexes opList, the list the adapter was given on success, so the row
				// and the product line up; the pid is passed as a string.
				intent.putExtra("starting_id", opList.get(position).getPid()
						+ "");
				startActivity(intent);

			}

		});

	}

	@Override
	protected void initData() {

		// Related products are requested only when a product was passed in.
		if (pb != null) {
			otherProduct((pb.getPid() + ""));
		}

		// A voucher source reads vd; any other source reads pb, which must then be non-null.
		if (source.equals("3")) {
			title_name.setText(vd.getTitle());
			desc.setText(vd.getRule());
		} else {
			title_name.setText(pb.getTitle());
			desc.setText(pb.getDesc());
		}

		// With no codes the method returns early, and code_name keeps its layout text.
		if (orderResult.getCodes() == null
				|| orderResult.getCodes().size() == 0) {
			return;
		}

		// Only the first code is shown, formatted as "name : code".
		code_name.setText(orderResult.getCodes().get(0).getCode_name()
				+ " : "
				+ orderResult.getCodes().get(0).getCode());

	}

	/*
	 * 加载其他的产品
	 */
	public void otherProduct(String pid) {
		RequestParams params = new RequestParams();
		params.put("pid", pid);
		params.put("lat", XApplication.geoLat);
		params.put("lng", XApplication.geoLng);
		// The same request as on the failure screen: the product id, the current location and an
		// always empty city_id.
		params.put("city_id", "");
		HttpUtils_2.post("product/rel_product.json", params,
				new JsonArrayHttpResponse<Other_product>(Other_product.class) {
					@Override
					public void onSuccess(List<Other_product> result) {
						opList = result;
						adapter.setDataList(opList);
						adapter.notifyDataSetChanged();
						dismissLoading();
					}

					@Override
					public void onError() {
						dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderPaySuccessActivity");
		MobclickAgent.onResume(this);
		
		XApplication.cur_Page="xhz_paysuccess_page";
		// Sent before last_Page changes, so the report carries the previous page as its origin.
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page=XApplication.cur_Page;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderPaySuccessActivity");
		MobclickAgent.onPause(this);
	}
	

}

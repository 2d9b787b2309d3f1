/*
 * Shows a failed-purchase screen for a product or voucher and lists related products fetched from
 * the server. getContentView copies the source code, voucher, order result and product from the
 * intent into fields. initView wires the list adapter and the close button, and initData fills the
 * texts and starts the related-product request.
 */
package com.js.xhz.activity;

import android.view.View;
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

public class OrderPayFalseActivity extends BaseActivity {
	TextView title_name;
	TextView desc;
	TextView code_name;
	ListView listView;
	Button recycle_pay;

	ProductBean pb;
	VoucherDetail vd;
	OrderResult orderResult;
	OtherProductAdapter adapter;
	private List<Other_product> opList;
	/**
	 * 产品来源 1 普通产品 2 0元体验产品 3 代金券产品
	 */
	String source = "";

	@Override
	public int getContentView() {
		//获取产品来源
		source = getIntent().getStringExtra("Source");
		vd = (VoucherDetail) getIntent().getSerializableExtra("vd");
		orderResult = (OrderResult) getIntent().getSerializableExtra(
				"OrderResult");
		pb = (ProductBean) getIntent().getSerializableExtra("productDetail");
		return R.layout.activity_pay_result_false;
	}

	@Override
	protected void initView() {
		setTitleText("购买失败");
		title_name = (TextView) findViewById(R.id.title_name);
		desc = (TextView) findViewById(R.id.desc);
		code_name = (TextView) findViewById(R.id.code_name);
		listView = (ListView) findViewById(R.id.listView);
		recycle_pay = (Button) findViewById(R.id.recycle_pay);

		// opList is still null here; the adapter gets a real list only when the related-product
		// request succeeds.
		adapter = new OtherProductAdapter(this, opList);
		listView.setAdapter(adapter);
		
		recycle_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderPayFalseActivity.this.finish();
			}
		});
	}

	@Override
	protected void initData() {
		// The related-product request is made only when a product was passed in.
		if (pb != null) {
			otherProduct((pb.getPid() + ""));
		}
		// Source must be present: getStringExtra returns null for a missing key, and equals would
		// then throw. Any value other than "3" reads from pb, so pb must be non-null on that path.
		if (source.equals("3")) {
			title_name.setText(vd.getTitle());
			desc.setText(vd.getRule());
		} else {
			title_name.setText(pb.getTitle());
			desc.setText(pb.getDesc());
		}

		// Shows the order number, while the success screen shows the first entry of getCodes.
		code_name.setText("体验码 ：" + orderResult.getOrder_num());
	}

	/*
	 * 加载其他的产品
	 */
	public void otherProduct(String pid) {
		RequestParams params = new RequestParams();
		// Sends the product id and the current location; city_id is always empty.
		params.put("pid", pid);
		params.put("lat", XApplication.geoLat);
		params.put("lng", XApplication.geoLng);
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
						// Failure is passed to the superclass handler; dismissLoading is called
						// only from onSuccess and onError.
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderPayFalseActivity");
		MobclickAgent.onResume(this);
		
		XApplication.cur_Page="xhz_payfail_page";
		// Sent before last_Page is updated, so the report names the previous page as its origin.
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page=XApplication.cur_Page;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderPayFalseActivity");
		MobclickAgent.onPause(this);
	}



}

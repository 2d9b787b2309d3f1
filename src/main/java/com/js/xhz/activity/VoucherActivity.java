/*
 * Shows one voucher and lets the user go on to order it. The voucher id ("vid") and a serialized
 * ProductBean arrive as intent extras. initData requests product/voucher/r.json for that id, and
 * the success callback stores the VoucherDetail and fills the price, date, booking and rule texts.
 * The order button forwards both the fetched voucher and the product to
 * VoucherSubmitOrderActivity. A static field points at the running instance from initData until it
 * is destroyed.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.bean.VoucherDetail;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class VoucherActivity extends BaseActivity {

	TextView original_price_bottom;
	TextView voucher_price_bottom;
	TextView date;
	TextView original_price;
	TextView voucher_price;
	TextView order_mode;
	TextView rule;
	Button to_order;
	/**
	 * Set in initData and cleared in onDestroy only while it still refers to this activity, so
	 * destroying an older screen does not clear a newer one's reference.
	 */
	public static VoucherActivity instance;
	String vid;
	/**
	 * Stays null until the voucher request succeeds; the order button passes whatever it holds at
	 * tap time.
	 */
	VoucherDetail vd;
	ProductBean pb;
	@Override
	public int getContentView() {
		// Extras are read here together with the layout id, so vid and pb are ready before
		// initData sends the request.
		vid = this.getIntent().getStringExtra("vid");
		pb = (ProductBean) this.getIntent().getSerializableExtra(
				"productDetail");
		return R.layout.activity_voucher;
	}

	@Override
	protected void initData() {
		instance = this;
		RequestParams params = new RequestParams();
		params.put("id", vid + "");
		HttpUtils_2.get("product/voucher/r.json", params,
				new JsonObjectHttpResponse<VoucherDetail>(VoucherDetail.class) {
					// Failures are ignored, leaving the laid-out texts in place and vd null.
					@Override
					public void onError() {

					}
					@Override
					public void onSuccess(VoucherDetail result) {
						vd = result;
						date.setText(result.getValid_date());
						order_mode.setText(result.getYuyue());
						rule.setText(result.getRule()+"");
						// A voucher price of 50 appears as "50元" here and "¥50" at the bottom; an
						// original price of 100 appears as "抢100元抵用券" and "¥100".
						voucher_price.setText(result.getVoucher_price()+"元");
						original_price.setText("抢"+ result.getOriginal_price()+"元抵用券");
						voucher_price_bottom.setText("¥"+result.getVoucher_price());
						original_price_bottom.setText("¥"+result.getOriginal_price());

					}

				});

	}

	@Override
	protected void initView() {
		setTitleText("抵用券");
		voucher_price_bottom = (TextView) findViewById(R.id.voucher_price_bottom);
		original_price_bottom = (TextView) findViewById(R.id.original_price_bottom);
		original_price = (TextView) findViewById(R.id.original_price);
		voucher_price = (TextView) findViewById(R.id.voucher_price);
		date = (TextView) findViewById(R.id.date);
		order_mode = (TextView) findViewById(R.id.order_mode);
		rule = (TextView) findViewById(R.id.rule);
		to_order = (Button) findViewById(R.id.to_order);
		to_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The fetched voucher and the product passed in are sent on together, under "vd"
				// and "productDetail".
				intent.putExtra("vd",vd);
				intent.putExtra("productDetail", pb);
				intent.setClass(VoucherActivity.this,VoucherSubmitOrderActivity.class);
				startActivity(intent);
				
			}
		});
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("VoucherActivity");
        MobclickAgent.onResume(this);
        
        // Reports this page against the previously recorded one, then stores it as last_Page for
        // the next screen.
        XApplication.cur_Page = "xhz_discount_detail_page";
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VoucherActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

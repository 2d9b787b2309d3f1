/*
 * Shows the user's coin total, income and payment, fetched from the server each time the screen
 * resumes. Tapping the income or payment row opens CoinDetailActivity with a "select" extra naming
 * the tab. onResume first records analytics and updates the shared XApplication page fields, then
 * calls getMyCoin, which shows a loading indicator and fills the three text views on success.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.CoinBean;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 我的金豆
 * @FileName: MyCoinActivity.java
 * @Package com.js.xhz.activity
 */
public class MyCoinActivity extends BaseActivity implements View.OnClickListener {

	private TextView totalCoin, income, payment;
	private LinearLayout income_lay, payment_lay;

	@Override
	public int getContentView() {
		return R.layout.my_coin;
	}

	@Override
	protected void initView() {
		setTitleText("我的金豆");
		totalCoin = (TextView) findViewById(R.id.totalCoin);
		income = (TextView) findViewById(R.id.income);
		payment = (TextView) findViewById(R.id.payment);
		income_lay = (LinearLayout) findViewById(R.id.income_lay);
		payment_lay = (LinearLayout) findViewById(R.id.payment_lay);
		payment_lay.setOnClickListener(this);
		income_lay.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCoinActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// last_Page is overwritten only after sending, so this report carries the previous screen
		// and the next screen will report this one as its predecessor.
		XApplication.cur_Page = "xhz_my_coin_page";
		Statistics.sendStatistics(this, XApplication.last_Page,
				XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;

		// The fetch runs here, not in the empty initData, so the figures reload whenever the user
		// comes back from the detail screen.
		getMyCoin();
	}

	/**
	 * @Title getMyCoin
	 * @Description 得到我的金豆
	 * void
	 */
	private void getMyCoin() {
		showLoading();
		RequestParams params = new RequestParams();
		HttpUtils_2.get("user/coin/r.json", params,
				new JsonObjectHttpResponse<CoinBean>(CoinBean.class) {

					@Override
					public void onSuccess(CoinBean result) {
						dismissLoading();
						// Concatenating with an empty string passes a String, so setText never
						// treats the number as a resource id.
						totalCoin.setText("" + result.getTotal_coin());
						income.setText("" + result.getIncome());
						payment.setText("" + result.getPayment());
					}

					@Override
					public void onError() {
						// On failure the views keep whatever they showed before.
						dismissLoading();
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this, CoinDetailActivity.class);
		switch (v.getId()) {
		// The extra is 1 for the income row and 2 for the payment row.
		case R.id.income_lay:
			i.putExtra("select", 1);
			break;
		case R.id.payment_lay:
			i.putExtra("select", 2);
			break;
		}
		startActivity(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCoinActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPause(this);
	}

}

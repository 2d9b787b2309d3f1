/*
 * Shows the user's coin records in a paged pull-to-refresh list with two tabs, income (source 1)
 * and payment (source 2). mSelect and page are the shared state: a tab tap resets page to 1 and
 * loads, and a pull-up loads the next page. Each response replaces or extends the adapter's data
 * and moves page forward when a full page came back; the total coin count comes from the same
 * response. The "select" extra chooses the tab to open first.
 */
package com.js.xhz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.CoinDetailAdapter;
import com.js.xhz.bean.CoinDetailBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金豆操作明细
 *
 */
public class CoinDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Tab in use, 1 for income and 2 for payment; sent as the source parameter.
	 */
	private int mSelect = 1;
	private Button income;//收入
	private Button payment;//支出
	private TextView type;
	private TextView count;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private CoinDetailAdapter adapter;
	/**
	 * Next page to request, starting at 1; it only advances after a full page arrives.
	 */
	private int page = 1;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");

	@Override
	public int getContentView() {
		return R.layout.coin_detail;
	}

	@Override
	protected void initView() {
		setTitleText("我的金豆");
		income = (Button) findViewById(R.id.income);
		payment = (Button) findViewById(R.id.payment);
		type = (TextView) findViewById(R.id.type);
		count = (TextView) findViewById(R.id.count);
		income.setOnClickListener(this);
		payment.setOnClickListener(this);

		mPullListView = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		// More rows load when the user scrolls to the end rather than through a pull-up gesture;
		// pull-down stays on.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(getResources()
				.getDrawable(R.drawable.about_dotted_line));
		mListView.setDividerHeight(2);
		mListView.setAdapter(adapter = new CoinDetailAdapter(this));

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down sends no request: it ends both refresh animations, allows
						// loading more again and stamps the update time.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						mPullListView.setHasMoreData(true);
						CommonUtils.setLastUpdateTime(mPullListView);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// Requests the page stored in page, which the previous full response has
						// already advanced.
						getCoinDetail();
					}
				});
	}

	@Override
	protected void initData() {
		// Defaults to income when the extra is absent. onClick is reused so the tab styling and
		// first load match a real tap, which needs the views from initView to be set.
		mSelect = getIntent().getIntExtra("select", 1);
		if (mSelect == 1) {
			onClick(income);
		} else {
			onClick(payment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CoinDetailActivity");
		MobclickAgent.onResume(this);
		// The report is sent before last_Page is overwritten, so it pairs the previous page with
		// this one.
		XApplication.cur_Page="xhz_my_coin_detail_page";
		  Statistics.sendStatistics(CoinDetailActivity.this, XApplication.last_Page, XApplication.cur_Page,"0","-", "0");
		  XApplication.last_Page = XApplication.cur_Page;
	}

	private void getCoinDetail() {
		RequestParams reParams = new RequestParams();
		reParams.put("source", "" + mSelect);
		reParams.put("page", "" + page);
		// Copies of the tab and page at request time, compared when the response arrives.
		final int requestSelect = mSelect;
		final int requestPage = page;
		HttpUtils_2.post("user/coin/rs.json",
				reParams, new JsonArrayHttpResponse<CoinDetailBean>(CoinDetailBean.class) {
					@Override
					public void onSuccess(List<CoinDetailBean> result,
							JSONObject jsonObject) {
						// A response is dropped if the user switched tabs or the page moved on in
						// the meantime, for example after tapping payment while an income request
						// is in flight.
						if (requestSelect != mSelect || requestPage != page) {
							return;
						}
						try {
							// total_coin is read from the data object; if it is missing, the count
							// text stays as it was.
							count.setText(jsonObject.getJSONObject("data")
									.getLong("total_coin") + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Page 1 replaces the list, as after a tab switch; later pages append.
						if (page == 1) {
							adapter.setData(result);
						} else {
							adapter.addData(result);
						}
						// Fewer than 10 rows marks the last page: with 10 rows page goes from 1 to
						// 2 for the next pull-up, while with 7 it stays and loading more is
						// switched off.
						if (result.size() < 10) {
							mPullListView.setHasMoreData(false);
						} else {
							mPullListView.setHasMoreData(true);
							page++;
						}
					}
					@Override
					public void onSuccess(List<CoinDetailBean> result) {

					}

					@Override
					public void onError() {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Both cases reset page to 1 before loading, so switching tabs always starts from the
		// first page of the new source.
		switch (v.getId()) {
		case R.id.income:
			mSelect = 1;
			page = 1;
			type.setText("收入");
			income.setTextColor(getResources().getColor(R.color.col_7bc3c2));
			income.setBackgroundResource(R.color.white);
			payment.setTextColor(getResources().getColor(R.color.col_9e9e9f));
			payment.setBackgroundResource(R.color.col_dcdcdc);
			getCoinDetail();
			break;
		case R.id.payment:
			mSelect = 2;
			page = 1;
			payment.setTextColor(getResources().getColor(R.color.col_7bc3c2));
			payment.setBackgroundResource(R.color.white);

			income.setTextColor(getResources().getColor(R.color.col_9e9e9f));
			income.setBackgroundResource(R.color.col_dcdcdc);
			type.setText("支出");
			getCoinDetail();
			break;
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CoinDetailActivity");
		MobclickAgent.onPause(this);
	}
}

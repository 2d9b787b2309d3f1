package com.js.xhz.activity;

import android.view.View;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.adapter.OrderListAdapter;
import com.js.xhz.bean.MyOrderNewBean;
import com.js.xhz.util.HttpApi;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * Lists the user's expired orders; the request type and the adapter mode both use "invalid".
 */
public class OrderInvalidActivity extends BaseActivity implements
		View.OnClickListener {
	/** 已失效视图 */
	PullToRefreshListView refreshListView;

	OrderListAdapter adapter;

	/**页码*/
	int page=1;

	@Override
	public int getLayoutId() {
		return R.layout.order_invalid;
	}

	@Override
	protected void initView() {
		setTitleText("已失效");

		refreshListView = (PullToRefreshListView) findViewById(R.id.userOrderListView);
		// More rows load when the list scrolls to the bottom, not by pulling up; pulling down
		// still refreshes.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setOnRefreshListener(new OrderRefreshListener(this));
	}

	@Override
	protected void initData() {
		adapter = new OrderListAdapter(this,"invalid");
		refreshListView.setAdapter(adapter);
		loadOrders();
	}

	/**
	 * 请求订单列表
	 */
	final void loadOrders() {
		final RequestParams params = new RequestParams();
		params.put("type", "invalid");
		// The page number is sent as a string and starts at 1.
		params.put("page",page+"");
		HttpApi.HttpHelper.request("order/v3/rs.json", params,
				new OrderListResponseHandler(this, MyOrderNewBean.class));
	}

	@Override
	public void onClick(View v) {
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaskFragment");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BaskFragment");
        MobclickAgent.onResume(this);
    }
}

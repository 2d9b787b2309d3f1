/*
 * Shows the user's invalid orders as a paged list. Pulling down reloads page 1, and scrolling to
 * the bottom asks for the next page. Every request carries the shared page field and gets its own
 * OrderListResponseHandler. That handler replaces the adapter's data for page 1, appends to it for
 * later pages, and then settles the refresh indicators. The refresh listener moves page forward
 * before a request, and the handler moves it back when a later page fails, so page and the list
 * contents stay in step.
 */
package com.js.xhz.activity;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.adapter.OrderListAdapter;
import com.js.xhz.bean.MyOrderNewBean;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.List;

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
		// Pull-to-load is off, so later pages load by scrolling to the end instead.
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
		// Sent as a decimal string, e.g. "2" for the second page.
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
        MobclickAgent.onPageEnd("OrderInvalidActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderInvalidActivity");
        MobclickAgent.onResume(this);
    }

	/** 下拉刷新第一页, 滚到底加载下一页 */
	static class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		private OrderInvalidActivity activity;

		OrderRefreshListener(OrderInvalidActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.page = 1;
			activity.loadOrders();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Raised before the request so the handler can read which page it is answering. A page
			// that fails is undone in onFinish.
			activity.page++;
			activity.loadOrders();
		}
	}

	/** data.list 是一页订单: 第一页替换列表, 以后的页接在后面; 空页表示没有更多 */
	static class OrderListResponseHandler extends JsonHttpListener {
		private OrderInvalidActivity activity;
		private Class<MyOrderNewBean> cls;
		/**
		 * Starts true, so a failed request never turns off scroll loading.
		 */
		private boolean hasMore = true;
		private boolean succeeded = false;

		OrderListResponseHandler(OrderInvalidActivity activity, Class<MyOrderNewBean> cls) {
			super(activity);
			this.activity = activity;
			this.cls = cls;
		}

		@Override
		public void onSuccess(JSONObject response) {
			List<MyOrderNewBean> orders = JSON.parseArray(response.optJSONObject("data").optString("list"), cls);
			if (activity.page == 1) {
				activity.adapter.setData(orders);
			} else {
				activity.adapter.addAll(orders);
			}
			// An empty page means nothing comes after it, so scroll loading stops.
			hasMore = !orders.isEmpty();
			succeeded = true;
		}

		@Override
		public void onFinish() {
			// Rolls back a failed later page. For example, if page 3 fails, page returns to 2 and
			// the next scroll asks for 3 again. Page 1 is never lowered.
			if (!succeeded && activity.page > 1) {
				activity.page--;
			}
			// Both indicators are ended because the same handler serves pull-down and pull-up
			// requests.
			activity.refreshListView.onPullDownRefreshComplete();
			activity.refreshListView.onPullUpRefreshComplete();
			activity.refreshListView.setHasMoreData(hasMore);
		}
	}
}

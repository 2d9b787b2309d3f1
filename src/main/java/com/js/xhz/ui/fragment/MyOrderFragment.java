/*
 * Shows the user's orders of one status in a pull-to-refresh list, loaded page by page from
 * order/v3/rs.json. The status comes from newInstance's arguments. The first page loads in
 * initView rather than loadData, and OrdersDataCallback replaces or extends the adapter's data
 * depending on page. A red paper click in a row toggles the share view and stores that red paper,
 * which the WeChat share methods then read. The static isRefresh flag makes every instance reload
 * page 1 when it resumes.
 */
package com.js.xhz.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseFragment;
import com.js.xhz.R;
import com.js.xhz.adapter.OrderListAdapter;
import com.js.xhz.adapter.OrderListCallback;
import com.js.xhz.bean.MyOrderNewBean;
import com.js.xhz.bean.RedPaper;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.http.HttpHelper;
import com.js.xhz.view.OrderShareCallback;
import com.js.xhz.view.ShareView;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.List;

/**
 * 订单 页面的碎片
 */
public class MyOrderFragment extends BaseFragment implements OrderListCallback, OrderShareCallback {
	/**
	 * Shared by all instances; while it is true, each onResume resets page to 1 and reloads.
	 */
	public static boolean isRefresh = false;

	/**
	 * The status travels in the arguments Bundle, which initView reads.
	 */
	public static MyOrderFragment newInstance(String orderStatus) {

		MyOrderFragment fragment = new MyOrderFragment();

		Bundle bundle = new Bundle();

		bundle.putString("orderStatus", orderStatus);

		fragment.setArguments(bundle);

		return fragment;

	}
	private ListView listView;
	
	PullToRefreshListView refreshListView;

	OrderListAdapter adapter;

	private String orderStatus;

	private Context context = null;
	
	private RedPaper redPaper;
	
	private ShareView shareView;



	/**
	 * Page to request next; the callback compares it with 1 to choose between replacing and
	 * appending.
	 */
	int page = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order;
	}

	@Override
	protected void initView(View view) {

		Bundle mArguments = getArguments();

		if (mArguments != null) {

			// Without arguments, orderStatus stays null and is sent as the text null.
			orderStatus = mArguments.getString("orderStatus");
		}

		context = getActivity();
		refreshListView = (PullToRefreshListView) findView(R.id.pull_refresh_list);
		refreshListView.setPullLoadEnabled(false);
		// More orders load when the list is scrolled to its end, not by pulling up.
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setPullRefreshEnabled(true);
				
		listView = (ListView) refreshListView.getRefreshableView();
		
		listView.setDivider(getResources().getDrawable(R.drawable.dividing_line_f9f9f9));
		listView.setDividerHeight(2);
		
		refreshListView.setOnRefreshListener(new OrderRefreshListener(this));
		
		
		
		adapter = new OrderListAdapter(context, orderStatus);
		adapter.setOrderListCallback(this);
		shareView = (ShareView) findView(R.id.share_view);
		shareView.setShareInterface(this);
		
		listView.setAdapter(adapter);

		// The first page is loaded here, since loadData is empty.
		loadOrders();
		
	}

	@Override
	public void onRedPaperClick(RedPaper redPaper) {
		
		// Each click toggles the share view, and redPaper is replaced even when the view is
		// closing.
		if (shareView.isShow()) {
			shareView.dismiss();
		} else {
			shareView.show();
		}
		this.redPaper = redPaper;
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onPageShow() {

	}

	@Override
	protected void onPageHide() {

	}

	/**
	 * 加载订单
	 */
	final void loadOrders() {

		RequestParams params = new RequestParams();
		params.put("type", "" + orderStatus);
		params.put("page", "" + page);

		HttpHelper.request("order/v3/rs.json", params, new OrdersDataCallback(this, MyOrderNewBean.class));

	}

	@Override
	public void shareSina() {
		
	}

	@Override
	public void shareWx() {

		// Reads the redPaper stored by onRedPaperClick, so that click must come first. The title
		// joins the WeChat title and URL with a space.
		ShareManager.getInstance(context).shareWxHavePage(redPaper.getWx_title() + " " +redPaper.getWx_url() , redPaper.getWx_sub_title(),
				redPaper.getWx_image_url(), redPaper.getWx_url(), "", "", "2", redPaper.getKid());
		
	}

	@Override
	public void shareWxMoments() {
		// The moments title joins the title and subtitle with no separator.
		ShareManager.getInstance(context).shareWxMomentsHavePage(redPaper.getWx_pyq_title()+redPaper.getWx_pyq_sub_title(), redPaper.getWx_pyq_sub_title(),
				redPaper.getWx_image_url(), redPaper.getWx_url(), "", "", "2", redPaper.getKid());			
	}

	@Override
	public void onShareCancel() {
		shareView.dismiss();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Only the flag triggers a reload; resuming without it keeps the list and page as they
		// were.
		if (isRefresh)
		{
			page = 1;
			loadOrders();
		}
	}

	/** 下拉刷新第一页, 滚到底加载下一页 */
	static class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		private MyOrderFragment fragment;

		OrderRefreshListener(MyOrderFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Page 1 makes the callback replace the adapter's data.
			fragment.page = 1;
			fragment.loadOrders();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Raised before the request; the callback lowers it again if the request does not
			// succeed.
			fragment.page++;
			fragment.loadOrders();
		}
	}

	/** data.list 是一页订单: 第一页替换列表, 以后的页接在后面; 空页表示没有更多 */
	static class OrdersDataCallback extends JsonHttpListener {
		private MyOrderFragment fragment;
		private Class<MyOrderNewBean> cls;
		/**
		 * Starts true, so a failed request leaves loading more enabled.
		 */
		private boolean hasMore = true;
		private boolean succeeded = false;

		OrdersDataCallback(MyOrderFragment fragment, Class<MyOrderNewBean> cls) {
			super(fragment.context);
			this.fragment = fragment;
			this.cls = cls;
		}

		@Override
		public void onSuccess(JSONObject response) {
			// Orders are read from data.list as MyOrderNewBean objects.
			List<MyOrderNewBean> orders = JSON.parseArray(response.optJSONObject("data").optString("list"), cls);
			if (fragment.page == 1) {
				fragment.adapter.setData(orders);
			} else {
				fragment.adapter.addAll(orders);
			}
			// An empty page ends paging: for example, page 3 returning no orders sets hasMore
			// false.
			hasMore = !orders.isEmpty();
			succeeded = true;
		}

		@Override
		public void onFinish() {
			// Rolls back a failed page beyond the first, for example page 3 back to 2, so the next
			// scroll retries it.
			if (!succeeded && fragment.page > 1) {
				fragment.page--;
			}
			// Both the header and the footer are completed, whichever one started the load.
			fragment.refreshListView.onPullDownRefreshComplete();
			fragment.refreshListView.onPullUpRefreshComplete();
			fragment.refreshListView.setHasMoreData(hasMore);
		}
	}
}

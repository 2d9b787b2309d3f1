/*
 * Shows two product lists: products the user has used, fetched page by page from
 * order/used_product_rs.json, and this device's browsing history from bowser/bowser/rs.json.
 * loadData creates both adapters and fires both requests. Each callback parses data.list into
 * ExperienceBean objects, stores the list on the fragment, and sets the adapter on its list view.
 * The used list grows through a load-more row that asks for page+1, while page itself changes only
 * when that response succeeds. A row click opens the product at that position in the matching
 * list.
 */
package com.js.xhz.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.xhz.BaseFragment;
import com.alibaba.fastjson.JSON;
import com.js.xhz.R;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.adapter.ExperienceAdapter;
import com.js.xhz.bean.ExperienceBean;
import com.js.xhz.util.DeviceUtil;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.http.HttpHelper;
import com.js.xhz.view.MyListView;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.List;

/**
 * 我的体验
 */
public class ExprenceFragment extends BaseFragment implements View.OnClickListener {

	/*****************表头**********************/
	TextView headerText;
	
	/*****************已使用体验列表**********************/
	MyListView usedListView;

	ExperienceAdapter usedAdapter;

	/**
	 * Replaced on page 1 and extended on later pages; row clicks index into it.
	 */
	List<ExperienceBean> usedList;

	/*****************加载更多**********************/
	RelativeLayout loadMoreLayout;

	TextView loadMoreText;

	/*****************浏览历史**********************/
	MyListView bowserListView;

	ExperienceAdapter bowserAdapter;

	List<ExperienceBean> bowserList;

	/** 默认加载第一页 **/
	int page = 1;

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {

		loadMoreLayout.setOnClickListener(this);
		usedListView.setOnItemClickListener(new UsedItemClickListener(this));
		bowserListView.setOnItemClickListener(new BowserItemClickListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fra_exprence;
	}

	@Override
	protected void initView(View v) {
		headerText = (TextView) v.findViewById(R.id.headerText);
		usedListView = (MyListView) v.findViewById(R.id.usedListView);
		loadMoreLayout = (RelativeLayout) v.findViewById(R.id.loadMoreLayout);
		loadMoreText = (TextView) v.findViewById(R.id.loadMoreText);
		bowserListView = (MyListView) v.findViewById(R.id.bowserListView);
		bindListeners();
	}

	@Override
	protected void loadData() {
		// Both adapters must exist before the requests below, since their callbacks call setData
		// on them.
		usedAdapter = new ExperienceAdapter(getActivity(), true);

		bowserAdapter = new ExperienceAdapter(getActivity(), false);

		loadUsedList();

		loadBowserList();
	}

	/**
	 * 加载使用过的商品
	 */
	private void loadUsedList() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		HttpHelper.request("order/used_product_rs.json", params,
				new UsedDataCallback(this));
	}

	/**
	 * 加载浏览过的商品
	 */
	private void loadBowserList() {
		RequestParams params = new RequestParams();
		params.put("device_id", DeviceUtil.getDeviceId(getActivity()));
		params.put("bowser_type", "2");
		HttpHelper.request("bowser/bowser/rs.json", params, new BowserDataCallback(
				this));
	}

	@Override
	protected void onPageShow() {

	}

	@Override
	protected void onPageHide() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadMoreLayout:
			// page is raised only while the callback is built, which copies page+1 as its
			// requested page; then page is restored. For example, page 1 requests page 2 and stays
			// 1 until that response arrives.
			page++;
			loadUsedList();
			page--;
			break;

		default:
			break;
		}
	}

	static List<ExperienceBean> list(JSONObject response) {
		// Takes data.list from the response and maps each element to an ExperienceBean with
		// fastjson.
		return JSON.parseArray(response.optJSONObject("data").optJSONArray("list").toString(), ExperienceBean.class);
	}

	/** Page 1 of the used products replaces the list, later pages add to it; a short page hides "load more". */
	static class UsedDataCallback extends JsonHttpListener {
		private ExprenceFragment f;
		/**
		 * Page this request asked for, copied at construction so later changes to f.page do not
		 * affect it.
		 */
		private int requested;

		UsedDataCallback(ExprenceFragment fragment) {
			super(fragment.getActivity());
			f = fragment;
			requested = fragment.page;
		}

		@Override
		public void onSuccess(JSONObject response) {
			List<ExperienceBean> page = list(response);
			f.page = requested;
			if (requested == 1) {
				// Page 1 replaces usedList with the parsed list itself, which later pages then
				// extend in place.
				f.usedList = page;
			} else {
				f.usedList.addAll(page);
			}
			f.usedAdapter.setData(f.usedList);
			f.usedListView.setAdapter(f.usedAdapter);
			// Ten rows count as a full page: 10 keep load more visible, while 9 or fewer hide it.
			f.loadMoreLayout.setVisibility(page.size() < 10 ? View.GONE : View.VISIBLE);
		}
	}

	static class BowserDataCallback extends JsonHttpListener {
		private ExprenceFragment f;

		BowserDataCallback(ExprenceFragment fragment) {
			super(fragment.getActivity());
			f = fragment;
		}

		@Override
		public void onSuccess(JSONObject response) {
			// History is not paged; every response replaces the whole list.
			f.bowserList = list(response);
			f.bowserAdapter.setData(f.bowserList);
			f.bowserListView.setAdapter(f.bowserAdapter);
		}
	}

	/** A row opens its product. */
	static void openProduct(ExprenceFragment f, ExperienceBean bean) {
		// Both lists open the same detail screen, keyed by the bean's pid.
		Intent intent = new Intent(f.getActivity(), StartingDetailActivity.class);
		intent.putExtra("starting_id", bean.getPid());
		f.startActivity(intent);
	}

	static class UsedItemClickListener implements AdapterView.OnItemClickListener {
		private ExprenceFragment f;

		UsedItemClickListener(ExprenceFragment fragment) {
			f = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			openProduct(f, f.usedList.get(position));
		}
	}

	static class BowserItemClickListener implements AdapterView.OnItemClickListener {
		private ExprenceFragment f;

		BowserItemClickListener(ExprenceFragment fragment) {
			f = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			openProduct(f, f.bowserList.get(position));
		}
	}
}

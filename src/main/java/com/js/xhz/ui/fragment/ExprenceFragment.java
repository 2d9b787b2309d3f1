package com.js.xhz.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.xhz.BaseFragment;
import com.js.xhz.R;
import com.js.xhz.adapter.ExperienceAdapter;
import com.js.xhz.bean.ExperienceBean;
import com.js.xhz.util.DeviceUtil;
import com.js.xhz.util.http.HttpHelper;
import com.js.xhz.view.MyListView;
import com.loopj.android.http.RequestParams;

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
		// Listeners are bound after every view is looked up, since bindListeners dereferences
		// them.
		bindListeners();
	}

	@Override
	protected void loadData() {
		// The boolean separates the used-product adapter (true) from the browsing-history one
		// (false).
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
		// Only the used list is paged; the browsing history is requested by device id without a
		// page.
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
			// Each tap fetches the next page of the used list only; page is kept across taps.
			page++;
			loadUsedList();
			break;

		default:
			break;
		}
	}
}

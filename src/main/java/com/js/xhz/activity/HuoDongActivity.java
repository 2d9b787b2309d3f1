/*
 * Shows a paged event list for one business id that start() passes in the intent. Pulling down
 * resets page to 1, and the pull-up hook advances it; each loadData sends location, page, city and
 * business to index.json. Page 1 replaces the list and later pages append to it, and an empty page
 * turns further loading off. Tapping an item opens StartingDetailActivity with its pid.
 */
package com.js.xhz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.EventListAdapter;
import com.js.xhz.bean.StartingBean;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动公告
 */
public class HuoDongActivity extends Activity {

	ImageView backButton;
	TextView titleText;
	PullToRefreshListView refreshList;
	private ListView listView;
	/**
	 * One-based page number; page 1 means the reply replaces the list and the loading dialog is
	 * shown.
	 */
	int page = 1;
	private Dialog loadingDialog;
	List<StartingBean> startingList = new ArrayList<>();
	EventListAdapter adapter;
	private String businessId;

	public static void start(Context context, String businessId){
		Intent intent  = new Intent(context, HuoDongActivity.class);
		// onCreate reads the same key string, so both must stay identical.
		intent.putExtra("busniess_id", businessId);
		context.startActivity(intent);
	}

	/**
	 * Used only after a JSON failure: it ends both refresh indicators and allows loading more
	 * again, so the user can retry.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshList.onPullDownRefreshComplete();
			refreshList.onPullUpRefreshComplete();
			refreshList.setHasMoreData(true);
		}
	};

	protected void loadData(){
		// The dialog appears only for the first page, so loading later pages does not block the
		// screen.
		if (page == 1){
			this.showLoading();
		}
		RequestParams params = new RequestParams();
		params.put("lat", XApplication.geoLat +"");
		params.put("lng", XApplication.geoLng + "");
		params.put("page", page);
		params.put("city_id", XApplication.getDefaultCityId());
		params.put("business", businessId);
		HttpApi.HttpHelper.request("index.json", params, new JsonHttpListener(this, StartingBean.class){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					String jsonStr = response.getJSONArray("data").toString();
					List<StartingBean> tmpStartings = JSON.parseArray(jsonStr, StartingBean.class);
					refreshList.onPullDownRefreshComplete();
					// An empty page turns off further loading and leaves the list as it was, while
					// page keeps its incremented value.
					if (tmpStartings.size() == 0){
						refreshList.setHasMoreData(false);
						refreshList.onPullUpRefreshComplete();
						return;
					}
					// On page 1 the list is cleared first, so a pull-down refresh replaces the
					// list instead of appending.
					if (page == 1)
						startingList.clear();
					startingList.addAll(tmpStartings);
					adapter.setData(startingList);
					refreshList.setHasMoreData(true);
					refreshList.onPullUpRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}finally {
					// Runs on every exit from the try, including the early return and the
					// exception path, so the dialog is dismissed either way.
					hideLoading();
				}
			}
		});
	}

	/**
	 * 加载核载动画
	 */
	public void showLoading() {
		// Created once on first use and reused for later loads.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(HuoDongActivity.this, R.style.Loading);
			loadingDialog.setContentView(R.layout.loading_layout);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();

	}

	/**
	 * 隐藏加载动画
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huo_dong);
		backButton = (ImageView) findViewById(R.id.huodong_back);
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleText = (TextView) findViewById(R.id.huodong_title);
		titleText.setText("活动公告");
		refreshList = (PullToRefreshListView) findViewById(R.id.event_list);
		// Pull-up loading is switched off and scroll loading on; onPullUpToRefresh below advances
		// page for the next batch.
		refreshList.setPullLoadEnabled(false);
		refreshList.setScrollLoadEnabled(true);
		refreshList.setPullRefreshEnabled(true);
		listView = refreshList.getRefreshableView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		adapter = new EventListAdapter(this, startingList);
		listView.setAdapter(adapter);
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				loadData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent();
				intent.setClass(HuoDongActivity.this, StartingDetailActivity.class);
				// position indexes startingList, the same list the adapter was built with and is
				// reset to on each load.
				intent.putExtra("starting_id", startingList.get(position).getPid());
				startActivity(intent);
			}
		});
		// businessId is read before the first loadData so the first request already carries it.
		businessId = this.getIntent().getStringExtra("busniess_id");
		loadData();
	}

}

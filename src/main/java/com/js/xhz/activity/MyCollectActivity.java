/*
 * Lists the user's favourites page by page in a swipe list inside a pull-to-refresh wrapper. The
 * page field holds the next page to request: a pull-down resets it to 1, scrolling to the end
 * requests the current value, and getCollect advances it only when a page comes back with items.
 * Tapping a row opens StartingDetailActivity for that item. Swiping a row away sends a delete
 * request and, on success, reloads from page 1. onResume and onPause report the page to analytics
 * and update the shared XApplication page fields.
 */
package com.js.xhz.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.CollectAdapter;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.bean.MyCollectBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XResult;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshSwipListView;
import com.js.xhz.view.swipelistview.BaseSwipeListViewListener;
import com.js.xhz.view.swipelistview.SwipeListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description: 我的收藏
 * @FileName: MyCollectActivity.java
 * @Package com.js.xhz.activity
 */

public class MyCollectActivity extends BaseActivity {

	private SwipeListView mListView;
	private PullToRefreshSwipListView pull_list;
	private CollectAdapter adapter;
	/**
	 * 1-based number of the next page to request; getCollect captures it so that responses to a
	 * superseded request are ignored.
	 */
	private long page=1;
	@Override
	public int getContentView() {
		return R.layout.collect;
	}

	@Override
	protected void initView() {
		setTitleText("我的收藏");

		pull_list=(PullToRefreshSwipListView)findViewById(R.id.pull_list);
		// Loading more is driven by scrolling to the end, not by a pull-up gesture; pull-down
		// refresh stays enabled.
		pull_list.setPullLoadEnabled(false);
		pull_list.setScrollLoadEnabled(true);
		pull_list.setPullRefreshEnabled(true);
		mListView = pull_list.getRefreshableView();
		mListView.setAdapter(adapter = new CollectAdapter(this, mListView));
		mListView.setSwipeMode(3);
		 mListView.setSwipeActionLeft(0);
		 // The offset is the device width minus 50 density-scaled pixels, e.g. 1080 - 3*50 = 930
		 // on a 1080-pixel screen of density 3.
		 mListView.setOffsetLeft(CommonUtils.getDeviceWidth()
				 - CommonUtils.getDeviceDensity(this)*50);
		mListView.setAnimationTime(0);

		mListView.setDivider(getResources().getDrawable(R.drawable.about_dotted_line));
		mListView.setDividerHeight(2);
		mListView.setSwipeOpenOnLongPress(false);
		mListView.setSwipeListViewListener(new TestBaseSwipeListViewListener());

pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {

				// The refresh indicators are closed at once; the wait is covered by showLoading
				// inside getCollect.
				pull_list.onPullDownRefreshComplete();
				pull_list.onPullUpRefreshComplete();
				// This re-enables scroll loading after an earlier empty page turned it off, and
				// page is reset so the first page replaces the list.
				pull_list.setHasMoreData(true);
				CommonUtils.setLastUpdateTime(pull_list);
				page=1;
				getCollect();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
	pull_list.onPullDownRefreshComplete();
	pull_list.onPullUpRefreshComplete();
				// This requests the current page value, which after a successful load already
				// points one past the last page shown.
				getCollect();

			}});
	}

	@Override
	protected void initData() {
getCollect();
	}

	private void getCollect() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("page", page+"");
		// If page changed while this request was in flight, for example through a pull-down reset,
		// the response is dropped after loading is dismissed.
		final long reqPage = page;
		HttpUtils_2.post("fav/rs.json", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dismissLoading();
				if(reqPage!=page){
					return;
				}
				XResult<MyCollectBean> result = JSON.parseObject(response.toString(), 
						new TypeReference<XResult<MyCollectBean>>() {
						});
				System.out.println("total=="+"page=="+page);
				System.out.println("totalCount==="+(result.getData()!=null ? result.getData().getCollectBeans() : null));
				// The first page replaces the adapter data; if data is missing, the list is left
				// as it was.
				if(page==1){
				if(result.getData()!=null){
				adapter.setData(result.getData().getCollectBeans());
				}
				}else{
					/**
					 * 如果数据为空
					 */
					if(result.getData()==null || result.getData().getCollectBeans()==null || result.getData().getCollectBeans().size()==0){
						// An empty later page appends nothing and steps page back by one; no
						// increment follows below.
						page--;
					}else{
					adapter.addData(result.getData().getCollectBeans());
					}
				}
				/**
				 * 根据情况判断是否还有下一页
				 */
				if(result.getData()==null || result.getData().getCollectBeans()==null || result.getData().getCollectBeans().size()==0){
					pull_list.setHasMoreData(false);
				}else{
					pull_list.setHasMoreData(true);
					page++;
				}


			}

			// On failure only loading is dismissed; page and the list are unchanged, so the next
			// scroll requests the same page again.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				dismissLoading();
			}

		});
	}

	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			Intent intent = new Intent();
			intent.setClass(MyCollectActivity.this, StartingDetailActivity.class);
			// The adapter's item id is passed as a string under "starting_id".
			intent.putExtra("starting_id", adapter.getItemId(position)+"");
			startActivity(intent);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// Each dismissed position sends its own delete request. Ids are read from the adapter
			// as it is now, before any reload triggered by a success.
			for (int position : reverseSortedPositions) {
				deleteCollect(adapter.getItemId(position));
			}
		}

	}
	
	/**
	 * @Title deleteCollect
	 * @Description 删除收藏
	 * void
	 */
	private void deleteCollect(long id) {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("pid", id+"");
		// The item id is sent as "pid". On success the row is not removed locally; the list is
		// reloaded from page 1 so it matches the server.
		HttpUtils_2.post("fav/d.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {

			@Override
			public void onSuccess(BaseBean result) {
				dismissLoading();
				page = 1;
				getCollect();
			}

			@Override
			public void onError() {
				dismissLoading();
			}
			
		});
	}
	
	

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("MyCollectActivity"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	    XApplication.cur_Page = "xhz_my_collection_page";
				    Statistics.sendStatistics(this, XApplication.last_Page,XApplication.cur_Page,"0","-","0");
				    XApplication.last_Page = XApplication.cur_Page;
	  }
	@Override
	    protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("MyCollectActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
	    MobclickAgent.onPause(this);
	      }

}

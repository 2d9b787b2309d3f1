/*
 * Lists all comments for one vendor, page by page, in a pull-to-refresh list. The vendor id comes
 * from the "vendor_vid" extra. initData starts the first load, pull-down refresh restarts from
 * page 1, and scroll loading asks for the next page. Each request to vendor/comment.json carries
 * the vendor id and page number. Its response either replaces the adapter's data (page 1) or is
 * appended. page and loadGeneration are shared between the request method and its callbacks, so
 * replies from a load that a later refresh has superseded are discarded.
 */
package com.js.xhz.activity;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.VendorCommentListAdapter;
import com.js.xhz.bean.VendorCommentBean;
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构详情-评论赋值-查看更多评论
 * */
public class VendorMoreCommentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>  {

	private VendorCommentListAdapter commentAdapter;
	ListView listview;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private String vid;
	
	List<VendorCommentBean> commentdData=new ArrayList<VendorCommentBean>();
	/**
	 * Next page to request; starts at 1 and advances only after a non-empty page arrives.
	 */
	private int page = 1;
	/**
	 * Incremented by every fresh load; each request remembers the value it started with so stale
	 * replies can be recognized.
	 */
	private int loadGeneration = 0;
	
	@Override
	public int getContentView() {
		// vid is read here, alongside the layout id, so it is already set when initData checks it.
		vid = getIntent().getStringExtra("vendor_vid");
		return R.layout.vendor_more_comment_layout;
	}

	@Override
	protected void initData() {
		// Without a vendor id no request is made and the list stays empty.
		if(!AbStrUtil.isEmpty(vid)){
			request_initData(false);
		}
	}

	@Override
	protected void initView() {
		setTitleText("评价列表");
		
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_remark);
		// Further pages come from scroll loading rather than pulling up, while pull-down refresh
		// stays enabled.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);

		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(this.getResources().getDrawable(R.drawable.xu_line_prodetail));
		mListView.setDividerHeight(4);
		mListView.setSelector(R.color.transparent_all);
		
		commentAdapter = new VendorCommentListAdapter(this, commentdData, true);
		mListView.setAdapter(commentAdapter);
		mPullListView.setOnRefreshListener(this);
	}
	
	private void request_initData(boolean isLoadMore) {
		
		// A fresh load resets paging, starts a new generation and re-enables more data; a
		// load-more keeps page and generation unchanged.
		if (!isLoadMore) {
			page = 1;
			loadGeneration++;
			mPullListView.setHasMoreData(true);
		}
		final int generation = loadGeneration;
		RequestParams params = new RequestParams();
		params.put("vendor_id", vid);
		params.put("page", page);
		
		HttpUtils_2.get("vendor/comment.json", params,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
						dismissLoading();
						// Example: page 2 is requested under generation 3, then the user pulls
						// down, giving generation 4 and page 1; when the page-2 reply arrives its
						// 3 no longer matches, so it is dropped instead of being appended to the
						// refreshed list.
						if (generation != loadGeneration) {
							return;
						}
						List<VendorCommentBean> lists = new ArrayList<VendorCommentBean>();
						try {
							Logger.v("LM","机构点评列表  "+ response);
							lists.clear();
							lists.addAll(JSON.parseArray(response.getJSONArray("data").toString(), VendorCommentBean.class));
							
							// page still holds the number that was requested, because it only
							// advances below.
							if (page == 1) {
								commentAdapter.setDataList(lists);
							} else {
								commentAdapter.addDataList(lists);
							}
							// An empty page ends loading more; otherwise page moves on, for
							// example from 2 to 3 after page 2 returns comments.
							if (lists == null || lists.size() == 0) {
								mPullListView.setHasMoreData(false);
							} else {
								mPullListView.setHasMoreData(true);// set more
								page++;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// If the response has no data array, getJSONArray throws before
							// anything is added, so lists is empty: a first-page load clears the
							// adapter and loading more is turned off.
							if (page == 1) {
								commentAdapter.setDataList(lists);
							} else {
								commentAdapter.addDataList(lists);
							}
							
							if (lists == null || lists.size() == 0) {
								mPullListView.setHasMoreData(false);
							} 
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						dismissLoading();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});

	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		Logger.v("LM","onPullDownToRefresh");
		// Both indicators are closed at once; the new request runs without them.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		mPullListView.setHasMoreData(true);
		
		CommonUtils.setLastUpdateTime(mPullListView);
		page = 1;
		request_initData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Logger.v("LM","onPullUpToRefresh");
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		// Keeps the current page and generation, so this reply is used only if no refresh starts
		// before it arrives.
		request_initData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VendorMoreCommentActivity");
		MobclickAgent.onResume(this);
		
		// Records this page against the previous one, then becomes the previous page for the next
		// screen.
		XApplication.cur_Page = "xhz_remark_comment_page";
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VendorMoreCommentActivity");
		MobclickAgent.onPause(this);
	}
	
}

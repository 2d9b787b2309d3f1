/*
 * Lists user posts (晒一晒) for the product passed in under "productDetail", fetched page by page
 * from v2/product/shai/rs.json with the device location and the product pid. onResume records a
 * page-view statistic, restarts at page 1 and reloads each time the screen becomes visible.
 * Pull-down reloads page 1, and scrolling to the end loads the next page. The camera button in the
 * title bar opens ShowAndShowReleaseActivity for logged-in users and the login screen for others.
 * The running instance is exposed through a static field.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.HotShaiAdapter;
import com.js.xhz.bean.HotShaiBean;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShowAndShowActivity extends BaseActivity{
    private HotShaiAdapter adapter;
    private ListView mListView;
    private PullToRefreshListView mPullListView;
    private int page = 1;
    ProductBean pb;
    TextView warn_txt;
    /**
     * Set in initView and cleared in onDestroy only while it still refers to the instance being
     * destroyed, so an older instance being destroyed does not unset a newer one.
     */
    public static ShowAndShowActivity instance = null;
    private List<HotShaiBean> dataList=new ArrayList<HotShaiBean>();
	@Override
	public int getContentView() {
		// The product is read here along with the layout; initData sends nothing while it is null.
		pb=(ProductBean)getIntent().getSerializableExtra("productDetail");
		return R.layout.activity_showandshow;
	}

    public static ShowAndShowActivity getInstance() { 
         return instance; 
    } 
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowAndShowActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		//统计
	    XApplication.cur_Page =	"xhz_shaiyishai_page";
		// cur_Page is sent together with the previous page, then becomes last_Page for whichever
		// screen reports next.
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "1", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
		// Resetting page here means coming back from another screen, for example after posting,
		// reloads the first page.
		page = 1;
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowAndShowActivity"); // 保证 onPageEnd 在onPause
														// 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void initData() {
		if(pb!=null){
			// The loading indicator is shown only for the first page; later pages load without it,
			// though every reply path still dismisses it.
			if (page == 1) {
	    	   	 showLoading();
	   	      }
			// p fixes the page this request is for, and the reply uses it to replace or append.
			// Example: p=1 with 5 items replaces the list and sets page to 2; p=2 with 3 items
			// appends and sets page to 3; an empty page 1 shows warn_txt and hides the list, while
			// an empty later page only stops further loading.
			final int p = page;
			RequestParams params = new RequestParams();
			params.put("lat", String.valueOf(XApplication.geoLat));// 纬度
			params.put("lng", String.valueOf(XApplication.geoLng));// 经度
			params.put("page", page);// 页码
			params.put("pid",pb.getPid());
			HttpUtils_2.get("v2/product/shai/rs.json", params, new JsonArrayHttpResponse<HotShaiBean>(
					HotShaiBean.class) {
				@Override
				public void onSuccess(List<HotShaiBean> result, JSONObject response) {
					dismissLoading();
					Logger.d("Product", response.toString());
					if (result == null || result.size() == 0) {
						if (page == 1) {
							warn_txt.setVisibility(View.VISIBLE);
							mPullListView.setVisibility(View.GONE);
						}else{
							mPullListView.setHasMoreData(false);
						}
					} else {
						if (p == 1) {
							// Empties the list the adapter held before the field is pointed at the
							// new result list and handed to the adapter.
							dataList.clear();
							dataList = result;
						} else {
							dataList.addAll(result);
						}
						adapter.setDataList(dataList);
						page = p + 1;
						mPullListView.setHasMoreData(true);
						warn_txt.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void onError() {
					dismissLoading();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					dismissLoading();
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}
	   
	}

	@Override
	protected void initView() {

		instance = this;
		setTitleText("晒一晒");
		mPullListView = (PullToRefreshListView) findViewById(R.id.discount_layout);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider((getResources().getDrawable(R.color.transparent_all)));
		mListView.setDividerHeight(18);
		adapter = new HotShaiAdapter(this, dataList);
		mListView.setAdapter(adapter);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Indicators are completed at once, not when the reply arrives; page is
						// reset so the reply replaces the list.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						mPullListView.setHasMoreData(true);
						CommonUtils.setLastUpdateTime(mPullListView);
						page = 1;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page is left unchanged, so this requests the page after the last one
						// that returned items.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						initData();
					}
				});
		warn_txt = (TextView) findViewById(R.id.warn_txt);
		getTitleNext().setVisibility(View.VISIBLE);
		getTitleNext().setBackgroundResource(R.drawable.camera);
		setNextClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XApplication.isLogin()) {
					Intent intent = new Intent();
					if(pb!=null){
					   // The pid is parsed as an int and sent as a long extra; nothing starts if
					   // no product was passed in.
					   long pid=Integer.valueOf(pb.getPid());
					   intent.putExtra("pid", pid);
					   intent.setClass(ShowAndShowActivity.this, ShowAndShowReleaseActivity.class);
			           startActivity(intent);
					}
				} else {
					// A user who is not logged in is sent to the login screen with a prompt
					// instead.
					startActivity(new Intent(ShowAndShowActivity.this,
							LoginActivity.class));
					toastMsg("您还未登录,请登录后发表晒一晒");
				}
			}
		});
		
	}
}

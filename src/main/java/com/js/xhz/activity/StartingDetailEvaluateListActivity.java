/*
 * Lists user comments for one course. getContentView reads the ProductBean passed as
 * productDetail. initView binds a CommentListAdapter to the list, and initData requests the first
 * page of comments only when that bean is present. The response is handed to the adapter, and
 * success, error and failure all dismiss the loading indicator. onResume and onPause report page
 * start and end to the analytics SDK.
 */
package com.js.xhz.activity;

import android.widget.ListView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.adapter.CommentListAdapter;
import com.js.xhz.bean.CommentBean;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 课程详情评论列表的显示
 */
public class StartingDetailEvaluateListActivity extends BaseActivity{
	ListView listview;
	CommentListAdapter adapter;
	ProductBean pb;
    List<CommentBean> commentBeans;
	@Override
	public int getContentView() {
		// Stored here for initData, which skips the request entirely when this extra is missing.
		pb = (ProductBean) this.getIntent().getSerializableExtra("productDetail");
		return R.layout.activity_starting_detail_evaluatelist;
	}

	@Override
	protected void initData() {
		if(pb!=null){
			reqComment();
		}
	}

	@Override
	protected void initView() {
		this.setTitleText("用户评论");
		this.listview=(ListView) this.findViewById(R.id.listview);
		this.adapter=new CommentListAdapter(this,commentBeans);
		this.listview.setAdapter(adapter);
	}
	public void reqComment(){
		this.showLoading();
		// The course id sent to the server comes from the ProductBean received in the intent.
		long pid=pb.getPid();
		RequestParams params = new RequestParams();
		params.put("pid", pid);
		// Only page 1 is requested, and nothing here asks for later pages.
		params.put("page", 1);
		HttpUtils_2.get("product/comment/rs.json", params, new JsonArrayHttpResponse<CommentBean>(CommentBean.class) {

			@Override
			public void onSuccess(List<CommentBean> result,JSONObject response) {
				dismissLoading();
				// The list gets its rows this way: the parsed CommentBean list is passed to the
				// adapter.
				adapter.setDataList(result);
			}

			@Override
			public void onError() {
				dismissLoading();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dismissLoading();
				// The loading indicator is closed before delegating, so a network failure does not
				// leave it showing.
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StartingDetailEvaluateListActivity");  //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as onPageStart in onResume so the analytics SDK can pair the
		// start and end.
		MobclickAgent.onPageEnd("StartingDetailEvaluateListActivity"); 
		MobclickAgent.onPause(this);
	}
}

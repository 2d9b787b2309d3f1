/*
 * Shows all courses of one shop as a paged list. The list is backed by the courses field, which
 * the adapter displays and the response handler edits in place. loadCourses sends the shop id and
 * the current page. The handler clears the list for page 1, appends each page's items, toggles the
 * empty text, and advances page only when a page had items. Pulling down restarts from page 1,
 * scrolling to the end loads the page the handler last advanced to, and tapping a row opens that
 * course's detail screen.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.CourseAdapter;
import com.js.xhz.bean.ShopCourseBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.LogUtil;
import com.js.xhz.util.PageTracker;
import com.js.xhz.util.StringUtil;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.js.xhz.view.refreshview.PullToRefreshListener;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>全部课程
 *
 */

public class ShopMoreCourseActivity extends BaseActivity implements PullToRefreshListener<ListView> {

    PullToRefreshListView refreshListView;
    TextView emptyView;
    private String shopVid;

    /**
     * Shared with courseAdapter. The handler clears and appends items here, then calls
     * notifyDataSetChanged.
     */
    List<ShopCourseBean> courses = new ArrayList<ShopCourseBean>();
    CourseAdapter courseAdapter;

    /**
     * 课程列表视图
     */
    private ListView listView;

    /**
     * 当前页码
     */
    int page = 1;

    @Override
    public int getLayoutId() {
        // shop_vid is read here. initData skips loading when it is empty, and loadCourses parses
        // it with Integer.valueOf, so it must be a decimal number string.
        shopVid=getIntent().getStringExtra("shop_vid");
        return R.layout.more_course;
    }


    @Override
    protected void initView() {
        setTitleText("全部课程");
        emptyView = (TextView)findViewById(R.id.tv_empty);
        refreshListView = (PullToRefreshListView) findViewById(R.id.courseListView);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        
        listView = refreshListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line_narrow3));
        listView.setDividerHeight(1);
        listView.setSelector(R.color.transparent);
        
        courseAdapter = new CourseAdapter(this, courses);
        listView.setAdapter(courseAdapter);
        
        refreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new CourseItemClickListener(this));
    }

    private void loadCourses(boolean more) {
        // A fresh load starts at page 1 and turns scroll loading back on after an earlier empty
        // page turned it off.
        if(!more){
            page = 1;
            refreshListView.setHasMoreData(true);
        }

        RequestParams params = new RequestParams();
        params.put("shop_id", Integer.valueOf(shopVid));
        // page is the page to request next; it is raised only by the handler, after a response
        // that had items.
        params.put("page", page);
		HttpApi.HttpHelper.request("/shop/product.json", params, new ShopCourseResponseHandler(this));
    }

    @Override
    protected void initData() {
    	if(!StringUtil.isEmpty(shopVid)){
            loadCourses(false);
    	}
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtil.d("LM", "onPullDownToRefresh");
        // Both indicators are ended at once, before the request is sent, rather than when its
        // response arrives.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(true);
        CommonUtils.setLastUpdateTime(refreshListView);
        // loadCourses(false) also resets page, so this assignment repeats that reset.
        page = 1;
        loadCourses(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtil.d("LM", "onPullUpToRefresh");
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // Uses page as the handler left it. After page 1 returned items, page is 2, so this asks
        // for page 2. After an empty page, page is unchanged, so the same page would be asked for
        // again.
        loadCourses(true);
    }

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShopMoreCourseActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShopMoreCourseActivity");
		MobclickAgent.onResume(this);
        XApplication.cur_Page="xhz_remark_comment_page";
        PageTracker.trackPage(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
        XApplication.last_Page = XApplication.cur_Page;
	}

	/** 课程列表的返回: 第一页替换, 之后追加; 有数据时页码加一 */
	static class ShopCourseResponseHandler extends JsonHttpListener {
		private final ShopMoreCourseActivity activity;

		ShopCourseResponseHandler(ShopMoreCourseActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject response) {
			List<ShopCourseBean> list = JSON.parseArray(response.optJSONObject("data").optJSONArray("list").toString(),
					ShopCourseBean.class);
			if (activity.page == 1) {
				activity.courses.clear();
			}
			activity.courses.addAll(list);
			activity.courseAdapter.notifyDataSetChanged();
			// The empty text depends on the whole list, not just this page, so an empty later page
			// keeps earlier courses visible.
			activity.emptyView.setVisibility(activity.courses.isEmpty() ? View.VISIBLE : View.GONE);
			activity.refreshListView.setHasMoreData(!list.isEmpty());
			// Example: if page 1 returns 10 items, page becomes 2 and more data stays allowed. If
			// page 2 then returns none, scroll loading stops and page stays 2.
			if (!list.isEmpty()) {
				activity.page++;
			}
		}
	}

	/** 点击课程: 打开课程详情 */
	static class CourseItemClickListener implements AdapterView.OnItemClickListener {
		private final ShopMoreCourseActivity activity;

		CourseItemClickListener(ShopMoreCourseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, StartingDetailActivity.class);
			// position indexes courses directly, and the course's pid is passed as the
			// "starting_id" extra.
			intent.putExtra("starting_id", activity.courses.get(position).getPid());
			activity.startActivity(intent);
		}
	}
}

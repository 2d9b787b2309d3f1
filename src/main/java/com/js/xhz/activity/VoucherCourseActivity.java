/*
 * Shows course vouchers from order/couponList.json one page at a time. Pull-down refresh is off;
 * scrolling to the bottom requests the next page, and each onResume starts again from page 1.
 * Every response page is kept in vouchers, the adapter is rebuilt from all kept pages, and an
 * empty page tells the list that there is no more data.
 */
package com.js.xhz.activity;

import android.widget.ListView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.adapter.VoucherAdapter;
import com.js.xhz.bean.VoucherListBean;
import com.js.xhz.bean.VoucherSingleBean;
import com.js.xhz.util.DensityUtil;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import com.umeng.analytics.MobclickAgent;

public class VoucherCourseActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_voucher_course;
    }

    private ListView listView;

    VoucherAdapter adapter;
    PullToRefreshListView refreshListView;

    @Override
    protected void initViews() {
        setTitleText("课程券");
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_content);
        // Only scroll-to-bottom loading is enabled; pull-down refresh and pull-up gesture loading
        // are turned off.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(false);
        listView = refreshListView.getRefreshableView();
        // 设置列表分隔线
        listView.setDivider(getResources().getDrawable(R.color.gray_f0));
        // The 12 dp gap is converted to pixels for the current screen density.
        listView.setDividerHeight(DensityUtil.dpToPx(this, 12));
        adapter = new VoucherAdapter(this);
        listView.setAdapter(adapter);

        // 设置监听
        refreshListView.setOnRefreshListener(new VoucherRefreshListener(this));
    }

    /**
     * The page the next loadData requests. onResume and onPullDownToRefresh reset it to 1, and
     * scroll loading increments it.
     */
    int page = 1;
    /**
     * Holds one VoucherListBean per loaded page, in the order the pages arrived.
     */
    List<VoucherListBean> vouchers = new ArrayList<>();

    @Override
    protected void loadData() {
        // Every call shows the loading dialog; the handler's onFinish dismisses it.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("page", page);
        HttpApi.HttpHelper.request("order/couponList.json", params,
                new VoucherListResponseHandler(this, VoucherListBean.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("VoucherCourseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart("VoucherCourseActivity");
        MobclickAgent.onResume(this);
        // 请求服务器
        page = 1;
        // Reloads from page 1 each time the screen returns to the foreground.
        loadData();
    }

    /** 下拉回到第一页, 滚到底加载下一页 */
    static class VoucherRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private VoucherCourseActivity activity;

        VoucherRefreshListener(VoucherCourseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.page = 1;
            activity.loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // page advances before the request, for example from 2 to 3.
            activity.page++;
            activity.loadData();
        }
    }

    /** 每页的 VoucherListBean 存进 vouchers (第一页先清空), 列表显示所有页的券; 空页表示没有更多 */
    static class VoucherListResponseHandler extends JsonHttpListener {
        private VoucherCourseActivity activity;
        /**
         * Starts true in each new handler, and loadData makes a new handler for every request, so
         * the value reflects only this request's page.
         */
        private boolean hasMore = true;

        VoucherListResponseHandler(VoucherCourseActivity activity, Class<VoucherListBean> cls) {
            super(activity, cls);
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            VoucherListBean bean = (VoucherListBean) getModel();
            // Page 1 drops all earlier pages, so a reload does not duplicate vouchers.
            if (activity.page == 1) {
                activity.vouchers.clear();
            }
            activity.vouchers.add(bean);
            // Flattens all kept pages into one list. For example, two pages of 10 show 20 rows.
            List<VoucherSingleBean> all = new ArrayList<VoucherSingleBean>();
            for (VoucherListBean voucher : activity.vouchers) {
                all.addAll(voucher.getList());
            }
            activity.adapter.setData(all);
            // For example, page 3 returning 0 items sets this to false.
            hasMore = !bean.getList().isEmpty();
        }

        @Override
        public void onFinish() {
            activity.dismissLoading();
            // Ends the scroll-load state and passes on whether more pages exist.
            activity.refreshListView.onPullUpRefreshComplete();
            activity.refreshListView.setHasMoreData(hasMore);
        }
    }
}

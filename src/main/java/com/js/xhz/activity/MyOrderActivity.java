/*
 * Lists the user's orders for one of three statuses, fetching them page by page from the server's
 * "order/rs.json" endpoint. The three tab buttons set the shared static status, reset page to 1
 * and call getOrder. Pull-down also restarts at page 1, while scroll or pull-up loads reuse the
 * current page, which getOrder advances after each full page. A sequence counter lets only the
 * newest request's reply touch the list, so overlapping requests from onResume, tab clicks and
 * refreshes don't mix results. On the expired tab a title-bar button asks for confirmation, clears
 * those orders on the server and reloads.
 */
package com.js.xhz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.MyOrderAdapter;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.bean.MyOrderBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Each constant carries the string sent as the "status" request parameter; getValue returns it
     * for both listing and clearing.
     */
    public static  enum Status{
        //已支付
        PAY("pay"),
        //未支付
        UNPAY("unpay"),
        //已过期
        EXPIRE("expire");

        private String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    //status为UNPAY  给服务器传过去的就是“unpay”，默认为未支付
    public  static Status status = Status.UNPAY;

    //布局中的三个按钮。未支付，已支付，已过期
    private Button unpay, payed, expired;

    /**
     * Next page number to request; 1 means the list is rebuilt rather than appended. Tab clicks,
     * pull-down, onResume and clearing reset it to 1, and it is only raised after a reply of at
     * least 10 items.
     */
    private int page = 1;

    // Incremented for each order list request; only the reply of the latest request is used.
    private int orderRequestSeq = 0;

    /**
     * Replaced by a fresh instance whenever a page-1 reply arrives, so later appends go to the
     * adapter currently on screen.
     */
    private MyOrderAdapter adapter;
    private ListView mListView;
    private PullToRefreshListView mPullListView;

    @Override
    public int getContentView() {
        return R.layout.my_order;
    }

    @Override
    protected void initView() {
        unpay = (Button) findViewById(R.id.unpay);
        payed = (Button) findViewById(R.id.payed);
        expired = (Button) findViewById(R.id.expired);
        unpay.setOnClickListener(this);
        payed.setOnClickListener(this);
        expired.setOnClickListener(this);
        mPullListView = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
        // Loading more is triggered by scrolling to the end rather than by pulling up; pulling
        // down restarts from page 1.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);
        mListView = mPullListView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.drawable.about_dotted_line));
        mListView.setDividerHeight(2);


        mListView.setAdapter(adapter = new MyOrderAdapter(this));
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both refresh indicators are ended at once, before the request completes; the
                // loading indicator shown by getOrder covers the wait.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                // Re-enables loading more, since a previous short page may have switched it off.
                mPullListView.setHasMoreData(true);
                CommonUtils.setLastUpdateTime(mPullListView);
                page = 1;
                getOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No page reset here: getOrder uses the page already advanced by the last full
                // reply, so the results are appended.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                getOrder();
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("我的订单");
        getTitleNext().setBackgroundColor(getResources().getColor(R.color.transparent));
        getTitleNext().setText("清空");
        getTitleNext().setTextColor(getResources().getColor(R.color.white));
        getTitleNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        // Selecting the paid tab at start styles the buttons, sets status to PAY and requests page
        // 1; this also replaces whatever status a previous instance left in the static field.
        onClick(payed);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyOrderActivity");
        MobclickAgent.onResume(this);
        // Report the move from the previously recorded page to this one to Statistics, then
        // remember this page as the last one.
        XApplication.cur_Page = "xhz_my_order_page";
        Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
        XApplication.last_Page = XApplication.cur_Page;
        // Reloads from page 1 every time the activity resumes, replacing the list.
        page = 1;
        getOrder();
    }

    //三个按钮的点击方法
    @Override
    public void onClick(View v) {
        // Each tab sets status, highlights itself (white background, accent text) and dims the
        // other two, and only the expired tab shows the clear button. Any other view id keeps the
        // current status but still reloads page 1.
        switch (v.getId()) {
            case R.id.unpay:
                //未支付
                status = Status.UNPAY;
                getTitleNext().setVisibility(View.INVISIBLE);
                unpay.setTextColor(getResources().getColor(R.color.col_7bc3c2));
                unpay.setBackgroundResource(R.color.white);
                payed.setTextColor(getResources().getColor(R.color.col_9e9e9f));
                payed.setBackgroundResource(R.color.col_eeeeee);
                expired.setTextColor(getResources().getColor(R.color.col_9e9e9f));
                expired.setBackgroundResource(R.color.col_dadada);
                break;
            case R.id.payed:
                status = Status.PAY;
                getTitleNext().setVisibility(View.INVISIBLE);
                unpay.setTextColor(getResources().getColor(R.color.col_9e9e9f));
                unpay.setBackgroundResource(R.color.col_eeeeee);
                payed.setTextColor(getResources().getColor(R.color.col_7bc3c2));
                payed.setBackgroundResource(R.color.white);
                expired.setTextColor(getResources().getColor(R.color.col_9e9e9f));
                expired.setBackgroundResource(R.color.col_dadada);
                break;
            case R.id.expired:
                status = Status.EXPIRE;
                getTitleNext().setVisibility(View.VISIBLE);
                unpay.setTextColor(getResources().getColor(R.color.col_9e9e9f));
                unpay.setBackgroundResource(R.color.col_dadada);
                payed.setTextColor(getResources().getColor(R.color.col_9e9e9f));
                payed.setBackgroundResource(R.color.col_eeeeee);
                expired.setTextColor(getResources().getColor(R.color.col_7bc3c2));
                expired.setBackgroundResource(R.color.white);
                break;
            default:
                break;
        }
        page = 1;
        //根据点击的按钮不同，重新调用getOrder
        getOrder();
    }

    private void getOrder(){
        // Capture this request's number; a reply whose number is no longer the latest only hides
        // the loading indicator.
        final int requestSeq = ++orderRequestSeq;
        showLoading();
        //准备请求参数
        RequestParams params = new RequestParams();
        //设置status  page
        params.put("status", "" + status.getValue());
        params.put("page", "" + page);
        HttpUtils_2.post("order/rs.json", params, new JsonArrayHttpResponse<MyOrderBean>(MyOrderBean.class) {
            @Override
            public void onSuccess(List<MyOrderBean> result, JSONObject jsonObject) {
                dismissLoading();
                // Example: tapping unpaid and then expired sends requests 1 and 2; if the unpaid
                // reply arrives last, 1 != 2 and it is dropped, so unpaid orders never land in the
                // expired list.
                if (requestSeq != orderRequestSeq) {
                    return;
                }
                if (page == 1) {
                    // A page-1 reply gets a new adapter instead of clearing the old one; the
                    // current status is passed along with the data in both branches.
                    mListView.setAdapter(adapter = new MyOrderAdapter(MyOrderActivity.this));
                    adapter.setData(result);
                    adapter.setStatus(status);
                } else {
                    //不是第一页就追加数据
                    adapter.addData(result);
                    adapter.setStatus(status);
                }
                // A reply shorter than 10 is treated as the last page: loading more is switched
                // off and page stays. Example: page 2 returns 10 items, so page becomes 3; if page
                // 3 then returns 4 items, loading more stops.
                if (result.size() < 10) {
                    mPullListView.setHasMoreData(false);
                } else {
                    mPullListView.setHasMoreData(true);
                    page ++;
                }
            }

            @Override
            public void onSuccess(List<MyOrderBean> result) {
                dismissLoading();
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    private void showConfirmDialog() {
        new AlertDialog.Builder(this).setTitle("确认").setMessage("确认清空已过期订单？").setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cleanExpireOrder();
            }
        }).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sends the current status, which the expired tab sets when it makes the clear button visible.
     * On success it shows a toast and reloads page 1 of that tab; on error it only hides the
     * loading indicator.
     */
    private void cleanExpireOrder() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("status", "" + status.getValue());
        HttpUtils_2.post("order/clear.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean result) {
                dismissLoading();
                Toast.makeText(MyOrderActivity.this, "过期订单已清空", Toast.LENGTH_SHORT).show();
                page = 1;
                getOrder();
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }
}

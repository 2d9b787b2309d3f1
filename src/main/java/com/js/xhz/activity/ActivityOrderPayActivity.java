/*
 * Payment page for an order that has already been created, offering WeChat or Alipay. The product
 * and order arrive as intent extras; initData fills the title, adult and child prices and the
 * total from them. Submit posts the order number to the endpoint for the selected method. The
 * result opens OrderPaySuccessActivity or OrderPayFalseActivity, passing the same two extras and
 * Source "1". Alipay reports back through a PayManager callback, while WeChat reports through a
 * broadcast caught by receive. Each resume also logs a page-view statistic and updates the shared
 * page trail in XApplication.
 */
package com.js.xhz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.Dep_time;
import com.js.xhz.bean.OrderResult;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.bean.WEIXIN_REQ_BEAN;
import com.js.xhz.bean.ZHIFUBAO_REQ_BEAN;
import com.js.xhz.pay.PayManager;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: ActivityOrderPayActivity
 * @Description: 活动订单支付页面
 */
public class ActivityOrderPayActivity extends BaseActivity {
    /**
     * Read from the intent in getContentView and forwarded unchanged to the result pages.
     */
    ProductBean pb;
    OrderResult orderResult;
    TextView title;

    ImageView select_pay_wx_mode;
    ImageView select_pay_zfb_mode;
    /**
     * Only the two picker listeners change it, so it stays 0 or 1.
     */
    int is_mode = 0;//0表示 微信支付 1表示 支付宝支付
    RelativeLayout lay_child;
    TextView a_name;
    TextView b_name;

    TextView people_price;
    TextView child_price;
    TextView order_price;
    Button submit;

    /***
     * 微信支付接收
     */
    void registWXpayReceiver() {
        // The simple name equals the IntentFilter action string "ActivityOrderPayActivity", so the
        // value stored in CURR_WXPAY matches the action this receiver listens for.
        XApplication.CURR_WXPAY = ActivityOrderPayActivity.class.getSimpleName();
        CommonUtils.registerLocalReceiver(this, receive, new IntentFilter("ActivityOrderPayActivity"));
    }

    /**
     * Turns the WeChat outcome into the result page. A missing "isSuccess" extra counts as
     * failure, and the activity finishes in either case.
     */
    BroadcastReceiver receive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            boolean flag = arg1.getBooleanExtra("isSuccess", false);

            Intent intent = new Intent();
            intent.putExtra("productDetail", pb);
            intent.putExtra("OrderResult", orderResult);
            intent.putExtra("Source", "1");
            if (flag) {
                intent.setClass(ActivityOrderPayActivity.this, OrderPaySuccessActivity.class);
            } else {
                intent.setClass(ActivityOrderPayActivity.this, OrderPayFalseActivity.class);
            }
            startActivity(intent);
            finish();


        }
    };


    @Override
    public int getContentView() {
        // Extras are read here so they exist before initData. initData dereferences pb and
        // orderResult without null checks, so callers must supply both "productDetail" and
        // "OrderResult".
        pb = (ProductBean) getIntent().getSerializableExtra("productDetail");
        orderResult = (OrderResult) getIntent().getSerializableExtra("OrderResult");
        return R.layout.activity_activity_order_pay;
    }

    /**
     * Static handle to the live payment page, cleared in onDestroy.
     */
    public static ActivityOrderPayActivity instance;

    @Override
    protected void initView() {
        instance = this;
        // Registered before anything else so the WeChat result can be received once the payment
        // starts.
        registWXpayReceiver();
        setTitleText("订单支付");
        title = (TextView) findViewById(R.id.title_txt);

        select_pay_wx_mode = (ImageView) findViewById(R.id.select_pay_wx_mode);
        select_pay_zfb_mode = (ImageView) findViewById(R.id.select_pay_zfb_mode);

        lay_child = (RelativeLayout) findViewById(R.id.lay_child);
        a_name = (TextView) findViewById(R.id.a_name);
        b_name = (TextView) findViewById(R.id.b_name);
        people_price = (TextView) findViewById(R.id.people_price);
        child_price = (TextView) findViewById(R.id.child_price);
        order_price = (TextView) findViewById(R.id.order_price);

        // Acts only when Alipay is selected; tapping the already selected WeChat option does
        // nothing.
        select_pay_wx_mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switch (is_mode) {
                    case 1:
                        select_pay_wx_mode.setImageResource(R.drawable.selected_pay);
                        select_pay_zfb_mode.setImageResource(R.drawable.noselected_pay);
                        is_mode = 0;
                        break;

                    default:
                        break;
                }
            }
        });
        // Mirror of the WeChat picker: acts only when WeChat is currently selected.
        select_pay_zfb_mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switch (is_mode) {
                    case 0:
                        select_pay_zfb_mode.setImageResource(R.drawable.selected_pay);
                        select_pay_wx_mode.setImageResource(R.drawable.noselected_pay);
                        is_mode = 1;
                        break;

                    default:
                        break;
                }
            }
        });

        submit = (Button) findViewById(R.id.submit);
        // Dispatches on the current mode: 0 starts WeChat payment and 1 starts Alipay.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (is_mode) {
                    case 0:
                        order_WEIXIN();
                        break;
                    case 1:
                        order_ZHIFUBAO();
                        break;

                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Syncs the picker icons with the starting mode, which is 0, so WeChat shows as selected.
        switch (is_mode) {
            case 0:
                select_pay_wx_mode.setImageResource(R.drawable.selected_pay);
                select_pay_zfb_mode.setImageResource(R.drawable.noselected_pay);
                break;
            case 1:

                select_pay_wx_mode.setImageResource(R.drawable.noselected_pay);
                select_pay_zfb_mode.setImageResource(R.drawable.selected_pay);
                break;

            default:
                break;
        }
        title.setText(pb.getTitle());
        // The child-price row is hidden when the first departure has has_cPrice 0. With a null or
        // empty dep_time list, the row keeps its layout default.
        if (pb.getDep_time() != null && pb.getDep_time().size() > 0) {
            if (((Dep_time) pb.getDep_time().get(0)).getHas_cPrice() == 0) {
                lay_child.setVisibility(View.GONE);
            } else {
                lay_child.setVisibility(View.VISIBLE);
            }
        }
        // getPrice_name() is dereferenced without a check, so the product must carry price names.
        a_name.setText(pb.getPrice_name().getName1());
        b_name.setText(pb.getPrice_name().getName2());
        if (pb.getDep_time() != null) {
            if (pb.getDep_time().size() > 0) {
                if (pb.getDep_time().get(0) != null)
                    people_price.setText("¥" + ((Dep_time) pb.getDep_time().get(0)).getPrice());
                if (pb.getDep_time().get(0) != null)
                    child_price.setText("¥" + ((Dep_time) pb.getDep_time().get(0)).getCprice());
            }
        }
        // Shows the order total followed by "元", e.g. a total of 128 is shown as "128元".
        order_price.setText(orderResult.getTotal_price() + "元");
    }

    public void order_ZHIFUBAO() {
        String ordercode = orderResult.getOrder_num();
        // Without an order number, nothing is sent and no message is shown.
        if (TextUtils.isEmpty(ordercode))
            return;
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_num", ordercode);
        // The server answers with an info payload that is handed straight to
        // PayManager.payByAlipay.
        HttpUtils_2.post("order/pay.json", requestParams, new JsonObjectHttpResponse<ZHIFUBAO_REQ_BEAN>(ZHIFUBAO_REQ_BEAN.class) {

            @Override
            public void onError() {
                dismissLoading();
                toastMsg("支付失败");
            }

            @Override
            public void onSuccess(ZHIFUBAO_REQ_BEAN result) {
                dismissLoading();
                PayManager payManager = new PayManager(ActivityOrderPayActivity.this);
                payManager.payByAlipay(result.getInfo(), new PayManager.PayCallBack() {
                    @Override
                    public void paySuccess() {
                        toastMsg("支付成功");
                        Intent intent = new Intent();
                        intent.putExtra("productDetail", pb);
                        intent.putExtra("OrderResult", orderResult);
                        intent.putExtra("Source", "1");
                        intent.setClass(ActivityOrderPayActivity.this, OrderPaySuccessActivity.class);
                        startActivity(intent);
                        // On success this page finishes, so back navigation skips it.
                        finish();
                    }

                    @Override
                    public void payFaild() {
                        toastMsg("支付失败");
                        Intent intent = new Intent();
                        intent.putExtra("productDetail", pb);
                        intent.putExtra("OrderResult", orderResult);
                        intent.putExtra("Source", "1");
                        intent.setClass(ActivityOrderPayActivity.this, OrderPayFalseActivity.class);
                        // Unlike paySuccess, finish() is not called here, so this page stays
                        // beneath the failure page.
                        startActivity(intent);

                    }
                });
            }
        });
    }


    /***
     * 微信支付接口
     */
    public void order_WEIXIN() {
        String ordercode = orderResult.getOrder_num();
        if (TextUtils.isEmpty(ordercode))
            return;
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_num", ordercode);

        // This request only prepares the WeChat payment; its outcome comes back later through the
        // receive broadcast, not through this callback.
        HttpUtils_2.post("order/pay_wx.json", requestParams, new JsonObjectHttpResponse<WEIXIN_REQ_BEAN>(WEIXIN_REQ_BEAN.class) {

            // The typed overload is left empty; the work happens in the raw JSON overload below.
            @Override
            public void onSuccess(WEIXIN_REQ_BEAN result) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dismissLoading();
                PayManager payManager = new PayManager(ActivityOrderPayActivity.this);
                JSONObject jsonObject;
                try {
                    // The "data" object is passed whole to payByWX. If it is missing,
                    // JSONException is thrown and a failure toast is shown.
                    jsonObject = response.getJSONObject("data");
                    payManager.payByWX(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastMsg("支付失败");
                }
            }

            @Override
            public void onError() {
                // On a request error, the loading indicator is dismissed with no toast, unlike the
                // Alipay path.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points to this page, so a newer instance is
        // not cleared by an older one's teardown.
        if (instance == this)
            instance = null;
        unregisterReceiver(receive);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the Umeng page duration covers the visible time.
        MobclickAgent.onPageStart("ActivityOrderPayActivity"); // 统计页面
        MobclickAgent.onResume(this);

        /*支付  start*/
        XApplication.cur_Page = "xhz_active_pay_page";
        // Reports the move from the previous page to the payment page, e.g. arriving from "A"
        // sends last "A", current "xhz_active_pay_page".
        Statistics.sendStatistics(ActivityOrderPayActivity.this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
        // Advancing the trail makes the next page report this page as its source.
        XApplication.last_Page = XApplication.cur_Page;
        /*支付  end*/
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the Umeng page session opened in onResume.
        MobclickAgent.onPageEnd("ActivityOrderPayActivity");
        MobclickAgent.onPause(this);
    }
}

/*
 * Pays for an order handed over in the Intent extras "OrderResult" and "productDetail", by WeChat
 * Pay (is_mode 0, the default) or Alipay (is_mode 1), chosen with two radio-style icons.
 * Submitting asks the server for payment parameters for the order number and passes them to
 * PayManager. Alipay reports its outcome through a PayCallBack. For WeChat, a receiver registered
 * in initView listens for a broadcast whose action is this class's simple name and turns its
 * isSuccess flag into a jump to the success or failure screen. Every outcome screen receives the
 * product, the order and "Source" = "2". A static instance field exposes the live activity, and
 * onResume/onPause report page views.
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
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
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

public class ExperienceOrderPayActivity extends BaseActivity
{
    Button submit;
    TextView title;
    /**
     * Icons for the two payment modes; is_mode holds 0 for WeChat and 1 for Alipay, and the icon
     * listeners keep the icons and is_mode in step.
     */
    ImageView select_pay_wx_mode, select_pay_zfb_mode;
    // pay mode
    int is_mode = 0;

    /**
     * Both are filled from Intent extras in getContentView, so they are set whenever the layout
     * is; initData and every payment path read them without null checks.
     */
    OrderResult orderResult;
    ProductBean pb;
    TextView order_price, one_price;

    private BroadcastReceiver receiver;
    /**
     * Static handle on the live payment screen, set in initView and cleared in onDestroy.
     */
    public static ExperienceOrderPayActivity instance;

    @Override
    public int getContentView()
    {
        orderResult = (OrderResult) getIntent().getSerializableExtra("OrderResult");
        pb = (ProductBean) getIntent().getSerializableExtra("productDetail");
        return R.layout.activity_experience_order_pay;
    }

    @Override
    protected void initView()
    {
        // The receiver is registered first, so a WeChat result broadcast can be handled any time
        // after this screen is built.
        registWXpayReceiver();
        instance = this;
        setTitleText("订单支付");
        title = (TextView) findViewById(R.id.title_txt);
        submit = (Button) findViewById(R.id.submit);
        order_price = (TextView) findViewById(R.id.order_price);
        one_price = (TextView) findViewById(R.id.one_price);
        submit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Submit dispatches on the current mode, 0 to WeChat and 1 to Alipay; any other
                // value does nothing.
                switch (is_mode)
                {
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
        select_pay_wx_mode = (ImageView) findViewById(R.id.select_pay_wx_mode);
        select_pay_zfb_mode = (ImageView) findViewById(R.id.select_pay_zfb_mode);
        select_pay_wx_mode.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Acts only when Alipay is selected, so tapping the already selected WeChat icon
                // changes nothing; the Alipay listener below mirrors this.
                switch (is_mode)
                {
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

        select_pay_zfb_mode.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                switch (is_mode)
                {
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
    }
    
    /**
     * 监听微信支付结果
     */
    void registWXpayReceiver()
    {
        // Records this class's simple name in XApplication.CURR_WXPAY; the receiver's IntentFilter
        // action below is the same string.
        XApplication.CURR_WXPAY=ExperienceOrderPayActivity.class.getSimpleName();
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context arg0, Intent arg1)
            {
                // A broadcast without isSuccess counts as failure. Both outcomes carry the same
                // three extras and finish this screen, so Back does not return to payment.
                boolean flag = arg1.getBooleanExtra("isSuccess", false);
                Intent intent = new Intent();
                intent.putExtra("productDetail", pb);
                intent.putExtra("OrderResult", orderResult);
                intent.putExtra("Source", "2");
                if (flag)
                {// 成功
                    intent.setClass(ExperienceOrderPayActivity.this, OrderPaySuccessActivity.class);
                }
                else
                {// 失败
                    intent.setClass(ExperienceOrderPayActivity.this, OrderPayFalseActivity.class);
                }
                startActivity(intent);
                finish();
            }
        };
        // The action must equal the simple name stored in CURR_WXPAY for this receiver to match.
        IntentFilter intentFilter = new IntentFilter("ExperienceOrderPayActivity");
        CommonUtils.registerLocalReceiver(this, receiver, intentFilter);
    }

    @Override
    protected void initData()
    {
        // is_mode starts at 0, so WeChat is drawn as preselected.
        switch (is_mode)
        {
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
        order_price.setText(orderResult.getTotal_price() + "");
        // The total price is shown as a plain number; the unit price gets a ¥ prefix and a
        // per-person "/人" suffix.
        one_price.setText("¥" + orderResult.getPrice() + "/人");
    }

    
    @Override
    protected void onDestroy()
    {
        unregisterReceiver(receiver);
        // Cleared only if it still points to this activity, so destroying an older instance does
        // not wipe a newer one's reference.
        if (instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }
    
    /**
     * Alipay path, skipped entirely when the order number is empty. It posts order_num to
     * order/pay.json, parses the reply into ZHIFUBAO_REQ_BEAN and hands its info string to
     * payByAlipay. On success it toasts, opens OrderPaySuccessActivity and finishes. On failure it
     * toasts and opens OrderPayFalseActivity, leaving this screen underneath.
     */
    public void order_ZHIFUBAO() {
        String ordercode = orderResult.getOrder_num();
        if (!TextUtils.isEmpty(ordercode)) {
            final RequestParams params = new RequestParams();
            params.put("order_num", ordercode);
            HttpUtils_2.post("order/pay.json", params,
                    new JsonObjectHttpResponse<ZHIFUBAO_REQ_BEAN>(
                            ZHIFUBAO_REQ_BEAN.class) {

                        @Override
                        public void onError() {
                            ExperienceOrderPayActivity.this.dismissLoading();
                        }

                        @Override
                        public void onSuccess(ZHIFUBAO_REQ_BEAN result) {
                            ExperienceOrderPayActivity.this.dismissLoading();
                            ExperienceOrderPayActivity.this.dismissLoading();

                            PayManager payManager = new PayManager(
                                    ExperienceOrderPayActivity.this);
                            payManager.payByAlipay(result.getInfo(),
                                    new PayManager.PayCallBack() {

                                        @Override
                                        public void paySuccess() {
                                            ExperienceOrderPayActivity.this.toastMsg("支付成功");
                                            Intent intent = new Intent();
                                            intent.putExtra("productDetail", pb);
                                            intent.putExtra("OrderResult",
                                                    orderResult);
                                            intent.putExtra("Source", "2");
                                            intent.setClass(ExperienceOrderPayActivity.this,
                                                    OrderPaySuccessActivity.class);
                                            ExperienceOrderPayActivity.this.startActivity(intent);
                                            ExperienceOrderPayActivity.this.finish();
                                        }

                                        @Override
                                        public void payFaild() {
                                            ExperienceOrderPayActivity.this.toastMsg("支付失败");
                                            Intent intent = new Intent();
                                            intent.putExtra("productDetail", pb);
                                            intent.putExtra("OrderResult",
                                                    orderResult);
                                            intent.putExtra("Source", "2");
                                            intent.setClass(ExperienceOrderPayActivity.this,
                                                    OrderPayFalseActivity.class);
                                            ExperienceOrderPayActivity.this.startActivity(intent);
                                        }
                                    });
                        }

                    });
        }
    }

    /**
     * WeChat path, skipped when the order number is empty. It shows loading and posts order_num to
     * order/pay_wx.json. The raw-JSON onSuccess passes the reply's "data" object to payByWX, and a
     * missing or non-object "data" ends in a failure toast. The typed onSuccess is empty, so the
     * payment is driven only from the JSON overload; the final outcome reaches this screen through
     * the broadcast receiver.
     */
    public void order_WEIXIN()
    {
        String ordercode = orderResult.getOrder_num();
        if (!TextUtils.isEmpty(ordercode))
        {
            showLoading();
            final RequestParams params = new RequestParams();
            params.put("order_num", ordercode);
            HttpUtils_2.post("order/pay_wx.json", params, new JsonObjectHttpResponse<WEIXIN_REQ_BEAN>(WEIXIN_REQ_BEAN.class)
            {

                @Override
                public void onError()
                {
                    ExperienceOrderPayActivity.this.dismissLoading();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {

                    ExperienceOrderPayActivity.this.dismissLoading();
                    PayManager payManager = new PayManager(ExperienceOrderPayActivity.this);
                    try
                    {
                        payManager.payByWX(response.getJSONObject("data"));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        ExperienceOrderPayActivity.this.toastMsg("支付失败");
                    }
                }

                @Override
                public void onSuccess(WEIXIN_REQ_BEAN result)
                {
                	
                }

            });
        }
    }
    
    
    @Override
    protected void onResume() {
    
        super.onResume();
        MobclickAgent.onPageStart("ExperienceOrderPayActivity");
        MobclickAgent.onResume(this);
        XApplication.cur_Page = "xhz_exprience_pay_page";
        // Same page hand-off as the other screens: this page's name is sent with the previous one,
        // then stored as last_Page.
        Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
        XApplication.last_Page = XApplication.cur_Page;
    }

    
    @Override
    protected void onPause() {
    
        super.onPause();
        // Closes the page view opened by onPageStart in onResume.
        MobclickAgent.onPageEnd("ExperienceOrderPayActivity");
        MobclickAgent.onPause(this);
    }
    
}

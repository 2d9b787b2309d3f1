/*
 * Shows one order passed in the starting Intent and lets the user pay it in one of two modes.
 * is_mode records the choice, the two icons toggle it, and the submit button dispatches to
 * order_WEIXIN or order_ZHIFUBAO. Each method posts the order_num to its own endpoint and hands
 * the reply to PayManager. A receiver for the action "NOTPayOrder_Activity" is registered when the
 * views are set up and toasts its isSuccess extra, while order_ZHIFUBAO reports through a
 * PayManager callback; in both cases the result only produces a toast.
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
import com.js.xhz.bean.MyOrderBean;
import com.js.xhz.bean.WEIXIN_REQ_BEAN;
import com.js.xhz.bean.ZHIFUBAO_REQ_BEAN;
import com.js.xhz.pay.PayManager;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是订单支付的页面
 */
public class NOTPayOrder_Activity extends BaseActivity{

    MyOrderBean bean;

    @Override
    public int getContentView() {
        //获得从上个界面传过来的bean，根据bean来设置里面的控件
        bean = (MyOrderBean) getIntent().getSerializableExtra("MyOrderBean");
        return R.layout.activity_not_pay_order;
    }

    TextView title_txt, order_price;
    Button submit;
    ImageView select_pay_wx_mode, select_pay_zfb_mode;
    /**
     * Selected payment mode: 0 routes submit to order_WEIXIN and 1 to order_ZHIFUBAO. It starts at
     * 0 and only the two icon listeners change it.
     */
    int is_mode = 0;
    BroadcastReceiver broadcastReceiver;

    void registWXpayReceiver() {
        // Stores this class's simple name in the application-wide CURR_WXPAY field before the
        // receiver is registered.
        XApplication.CURR_WXPAY = NOTPayOrder_Activity.class.getSimpleName();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing isSuccess extra counts as failure, because the default is false.
                boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                if (isSuccess) {
                    toastMsg("支付成功");
                } else {
                    toastMsg("支付失败");
                }
            }
        };
        // Matches only intents whose action is the string "NOTPayOrder_Activity"; CommonUtils
        // registers the receiver as a local one.
        IntentFilter intentFilter = new IntentFilter("NOTPayOrder_Activity");
        CommonUtils.registerLocalReceiver(this, broadcastReceiver, intentFilter);
    }

    @Override
    protected void initView() {
        setTitleText("订单支付");
        //注册微信支付结果广播
        registWXpayReceiver();
        title_txt = (TextView) findViewById(R.id.title_txt);
        order_price = (TextView) findViewById(R.id.order_price);
        submit = (Button) findViewById(R.id.submit);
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
        select_pay_wx_mode = (ImageView) findViewById(R.id.select_pay_wx_mode);
        select_pay_zfb_mode = (ImageView) findViewById(R.id.select_pay_zfb_mode);
        // Draws the initial selection to match is_mode, which is 0 on creation, so the first icon
        // starts selected.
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
        select_pay_wx_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching from the other mode; tapping the icon that is already
                // selected changes nothing.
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
        select_pay_zfb_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (is_mode) {
                    case 0:
                        // Mirror of the other icon's listener: moves the selection from mode 0 to
                        // mode 1.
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

    @Override
    protected void initData() {
        // Fills the title and total price straight from the bean passed in.
        title_txt.setText(bean.getTitle());
        order_price.setText(bean.getTotal_price());
    }

    //如果使用支付宝支付
    public void order_ZHIFUBAO() {
        showLoading();
        //获得订单号，作为请求参数order_num
        String ordercode = bean.getOrder_num();
        // Without an order number no request is made, and the loading indicator shown just above
        // is hidden again.
        if (!TextUtils.isEmpty(ordercode)) {
            RequestParams params = new RequestParams();
            params.put("order_num", ordercode);
            //使用工具类，获得根据订单号获得支付宝订单信息
            HttpUtils_2.post("order/pay.json", params, new JsonObjectHttpResponse<ZHIFUBAO_REQ_BEAN>(ZHIFUBAO_REQ_BEAN.class) {
                @Override
                public void onError() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(ZHIFUBAO_REQ_BEAN result) {
                    dismissLoading();
                    //拿着这个订单消息，直接调用PayManager工具类，进行支付宝支付
                    PayManager payManager = new PayManager(NOTPayOrder_Activity.this);
                    // The reply's info string is passed to payByAlipay; success or failure only
                    // shows a toast, and the order list is not refreshed from here.
                    payManager.payByAlipay(result.getInfo(), new PayManager.PayCallBack() {
                        @Override
                        public void paySuccess() {
                            toastMsg("支付成功");
                        }

                        @Override
                        public void payFaild() {
                            toastMsg("支付失败");
                        }
                    });
                }
            });
        } else {
            dismissLoading();
        }
    }

    //选择微信支付
    public void order_WEIXIN() {
        showLoading();
        //直接获得订单号
        String ordercode = bean.getOrder_num();
        RequestParams params = new RequestParams();
        params.put("order_num", ordercode);
        //通过工具类，请求订单，根据响应，成功和失败的回调，进行界面显示。支付宝和微信是一样的
        HttpUtils_2.post("order/pay_wx.json", params, new JsonObjectHttpResponse<WEIXIN_REQ_BEAN>(WEIXIN_REQ_BEAN.class) {
            @Override
            public void onSuccess(WEIXIN_REQ_BEAN result) {
            }

            @Override
            public void onError() {
                dismissLoading();
            }

            // This raw overload does the work: it takes the "data" object from the response JSON
            // and passes it to payByWX. A reply without "data" throws JSONException, which is
            // caught and printed, so payByWX is never called.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dismissLoading();
                //通过管理器进行微信支付
                PayManager payManager = new PayManager(NOTPayOrder_Activity.this);
                try {
                    payManager.payByWX(response.getJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver created in registWXpayReceiver before the base class finishes
        // destroying the activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    //友盟
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking under the name "NOTPayOrder_Activity", paired with the calls in
        // onPause.
        MobclickAgent.onPageStart("NOTPayOrder_Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NOTPayOrder_Activity");
        MobclickAgent.onPause(this);
    }
}

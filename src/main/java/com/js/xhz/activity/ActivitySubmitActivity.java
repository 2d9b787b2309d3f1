/*
 * Builds an order for the product passed in the "productDetail" extra. The screen lets the user
 * pick a departure date and adult and child counts, shows the total, and can subtract the user's
 * coins from it. computePrice() recomputes the total from the chosen date's unit prices and always
 * runs before optionPrice(), which then recomputes the usable coins and can override the displayed
 * total. On submit, a logged-in user posts to order/c.json with a coin amount. A guest first
 * requests an SMS code, then posts to order/unlogin_c.json and is logged in from the response
 * cookies. Both paths then open a success screen for a zero total or a payment screen otherwise.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.CoinBean;
import com.js.xhz.bean.Dep_time;
import com.js.xhz.bean.OrderResult;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XResult;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.view.KCalendar;
import com.js.xhz.view.PopupWindows;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses a static instance field, so other screens can reach the most recently created one while it
 * is alive.
 */
public class ActivitySubmitActivity extends BaseActivity {

    TextView title, a_name, b_name, people_price, child_price, count_txt_a, count_txt_b, delete_btn_a, add_btn_a, delete_btn_b,
            add_btn_b, order_price, jsb_detail, tel_num, select_date_txt;
    KCalendar calendar;
    ProductBean pb;
    RelativeLayout yes_login_lay, no_login_lay, voucher_info_lay;
    ImageView isUse, to_calendar;
    /**
     * Tracks whether the coin checkbox image is ticked. Only the isUse listener flips it, and it
     * decides both the displayed total and the "coin" parameter sent by loginSubmitOrder.
     */
    boolean is_use = false;
    // 1成人 2儿童
    int count_a = 1;
    /**
     * Both counts start at 1, matching the "1" texts set in initData. The minus handlers never let
     * the combined count drop below 1.
     */
    int count_b = 1;
    /**
     * Sent as "date" by both submit paths: the first departure date shown in select_date_txt, or
     * the day a what == 1 message to mHandler brings from the calendar popup.
     */
    String selectData = "2000-01-01";
    EditText phoneNum_edit, check_code_edit;
    Button check_code_btn, submit;
    /**
     * Holds the whole coins the order may use, floor(total) capped at the user's balance. It stays
     * 0 until getCoins has answered and optionPrice has run.
     */
    float canUserCoin;
    LinearLayout lay_child;
    /**
     * Set in initView and cleared in onDestroy, but only while it still points at this activity.
     */
    public static ActivitySubmitActivity instance = null;

    @Override
    public int getContentView() {
        // The product is read here, before the layout id is returned. The view and price code
        // below dereferences pb and its departure list without null checks.
        pb = (ProductBean) getIntent().getSerializableExtra("productDetail");
        return R.layout.activity_activity_submit_order;
    }

    @Override
    protected void initView() {
        instance = this;
        setTitleText("提交订单");
        title = (TextView) findViewById(R.id.title_txt);
        select_date_txt = (TextView) findViewById(R.id.select_date_txt);
        a_name = (TextView) findViewById(R.id.a_name);
        b_name = (TextView) findViewById(R.id.b_name);
        people_price = (TextView) findViewById(R.id.people_price);
        child_price = (TextView) findViewById(R.id.child_price);
        count_txt_a = (TextView) findViewById(R.id.count_txt_a);
        count_txt_b = (TextView) findViewById(R.id.count_txt_b);
        delete_btn_a = (TextView) findViewById(R.id.delete_btn_a);
        add_btn_a = (TextView) findViewById(R.id.add_btn_a);
        delete_btn_b = (TextView) findViewById(R.id.delete_btn_b);
        add_btn_b = (TextView) findViewById(R.id.add_btn_b);
        order_price = (TextView) findViewById(R.id.order_price);
        jsb_detail = (TextView) findViewById(R.id.jsb_detail);
        tel_num = (TextView) findViewById(R.id.tel_num);
        isUse = (ImageView) findViewById(R.id.isUse);
        to_calendar = (ImageView) findViewById(R.id.to_calendar);
        phoneNum_edit = (EditText) findViewById(R.id.phoneNum_edit);
        check_code_edit = (EditText) findViewById(R.id.check_code_edit);
        check_code_btn = (Button) findViewById(R.id.check_code_btn);
        submit = (Button) findViewById(R.id.submit);
        yes_login_lay = (RelativeLayout) findViewById(R.id.yes_login_lay);
        no_login_lay = (RelativeLayout) findViewById(R.id.no_login_lay);
        voucher_info_lay = (RelativeLayout) findViewById(R.id.voucher_info_lay);
        lay_child = (LinearLayout) findViewById(R.id.lay_child);

        // The coin request is asynchronous. Its success calls optionPrice, so the coin line and
        // any discount appear whenever the reply arrives, possibly after the user has changed
        // counts.
        getCoins();

        // Without departures, selectData keeps its default, and selectedDep then falls back to
        // index 0.
        if (pb.getDep_time() != null&&pb.getDep_time().size()>0) {
            selectData = pb.getDep_time().get(0).getDate();
            select_date_txt.setText(selectData);
        }

        check_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerify();
            }
        });
        // Logged-in users see their stored phone and the coin section. Guests get the phone and
        // verification-code inputs that unloginSubmitOrder reads instead.
        if (XApplication.isLogin()) {
            yes_login_lay.setVisibility(View.VISIBLE);
            no_login_lay.setVisibility(View.GONE);
            if (XApplication.person != null) {
                String phonenum = XApplication.person.getPhone();
                tel_num.setText(phonenum + "");
            }
            voucher_info_lay.setVisibility(View.VISIBLE);
        } else {
            yes_login_lay.setVisibility(View.GONE);
            no_login_lay.setVisibility(View.VISIBLE);
            voucher_info_lay.setVisibility(View.GONE);
        }

        delete_btn_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the child row shown, adults may reach 0 as long as adults plus children
                // stays at least 1. For example, 1 adult and 1 child can go to 0 adults, but 1
                // adult and 0 children cannot. Without a child row, adults never drop below 1.
                if (lay_child.getVisibility() == View.VISIBLE) {
                    if (count_b+count_a>1&&count_a > 0) {
                        count_a--;
                        count_txt_a.setText(count_a + "");
                        computePrice();
                        optionPrice();
                    }
                } else {
                    if(count_a > 1){
                        count_a--;
                        count_txt_a.setText(count_a + "");
                        computePrice();
                        optionPrice();
                    }
                }
            }
        });

        add_btn_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The maximum applies to each counter separately, so with a maximum of 5 the order
                // can hold 5 adults and 5 children.
                int max_count = pb.getDefault_max_size();
                if (count_a < max_count) {
                    count_a++;
                    count_txt_a.setText(count_a + "");
                    computePrice();
                    optionPrice();
                }
            }
        });

        delete_btn_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children may reach 0 only while the combined count stays above 1. With count_b
                // set to 0 by initData, this handler does nothing.
                if (count_b+count_a>1&&count_b > 0) {
                    count_b--;
                    count_txt_b.setText(count_b + "");
                    computePrice();
                    optionPrice();
                }
            }
        });

        add_btn_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int max_count = pb.getDefault_max_size();
                if (count_b < max_count) {
                    count_b++;
                    count_txt_b.setText(count_b + "");
                    computePrice();
                    optionPrice();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest path shows loading itself once its validation has passed.
                if (XApplication.isLogin()) {
                    showLoading();
                    loginSubmitOrder();
                } else {
                    unloginSubmitOrder();
                }
            }
        });

        to_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the calendar popup with the first departure date and mHandler. A picked
                // day comes back through mHandler as message what 1.
                if(pb.getDep_time().get(0)!=null){
                    String date = pb.getDep_time().get(0).getDate();
                    final PopupWindows pw = new PopupWindows(ActivitySubmitActivity.this, to_calendar,date,mHandler);
                }

            }
        });

        isUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_use) {
                    isUse.setImageResource(R.drawable.yes_select);
                    is_use = true;
                    // Shows the total minus the usable coins. For example, 99.5 with 99 usable
                    // coins shows ¥0.5. A later count change keeps the discount while coins are
                    // loaded.
                    order_price.setText("¥" + df.format(computePrice - canUserCoin));
                } else {
                    isUse.setImageResource(R.drawable.no_select);
                    is_use = false;
                    order_price.setText("¥" + df.format(computePrice));
                }
            }
        });
    }

    private CoinBean coinInfo;


    /**
     * Runs on the thread that created the activity, the UI thread, so it may update views
     * directly. Only what == 1 is handled; any other message is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    selectData = msg.obj.toString();
                    select_date_txt.setText(selectData);
                    // The new date can change unit prices through selectedDep, so the total and
                    // then the coin figures are recomputed in that order.
                    computePrice();
                    optionPrice();
                    break;
            }
        }
    };

    private void getCoins() {
        RequestParams params = new RequestParams();
        // Posts no parameters. The response is mapped to CoinBean, and only success stores
        // coinInfo.
        HttpUtils_2.get("user/coin/r.json", params, new JsonObjectHttpResponse<CoinBean>(CoinBean.class) {
            @Override
            public void onSuccess(CoinBean result) {
                coinInfo = result;
                optionPrice();
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * Does nothing until coinInfo has been loaded. It reads computePrice, so it must follow
     * computePrice() to use the current total.
     */
    protected void optionPrice() {
        if (coinInfo != null) {
            float totalCoin = coinInfo.getTotal_coin();
            // Coins cover whole units only. For example, a total of 260.8 gives 260, and with a
            // balance of 100 canUserCoin becomes 100.
            float needCoin = (float) Math.floor(computePrice);
            if (needCoin > totalCoin) {
                needCoin = totalCoin;
            }
            canUserCoin = needCoin;
            // When unticked, the plain total already written by computePrice() stays on screen.
            if (is_use) {
                order_price.setText("¥" + df.format(computePrice - canUserCoin));
            }
            // The count is printed as an int and the amount as a float, so 99 usable coins read as
            // 99 and 99.0.
            jsb_detail.setText(Html.fromHtml("该订单可用<font color = '#e98d34'>" + (int)canUserCoin +
                    "</font>金豆，抵扣<font color = '#e98d34'>" + canUserCoin + "</font>元"));
        }
    }

    /**
     * Holds the undiscounted total of the last computation. The submit callbacks compare it with 0
     * to choose the next screen.
     */
    private float computePrice;

    /**
     * Formats totals with two decimals, so 260 shows as ¥260.00.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Priced from the departure entry of the picked date, or the first entry if none matches. For
     * example, 100 per adult and 60 per child with 2 adults and 1 child gives 260.
     */
    public void computePrice() {

        float count_f_a = count_a;
        float count_f_b = count_b;
        Dep_time dep = selectedDep();
        float a = dep.getPrice();
        float b = dep.getCprice();
        computePrice = a * count_f_a + b * count_f_b;
        order_price.setText("¥" + df.format(computePrice));

    }

    /**
     * Matching uses exact string equality on getDate, so selectData must use the same text format
     * as the departure entries.
     */
    private Dep_time selectedDep() {
        for (Dep_time d : pb.getDep_time()) {
            if (selectData.equals(d.getDate())) {
                return d;
            }
        }
        return pb.getDep_time().get(0);
    }

    @Override
    protected void initData() {
        // Unit price labels and the initial total come from the first departure entry. The labels
        // are not refreshed when another date is picked, although the total is.
        title.setText(pb.getTitle());
        a_name.setText(pb.getPrice_name().getName1());
        b_name.setText(pb.getPrice_name().getName2());
        people_price.setText("¥" + pb.getDep_time().get(0).getPrice());
        child_price.setText("¥" + pb.getDep_time().get(0).getCprice());
        count_txt_a.setText("1");
        count_txt_b.setText("1");
        float a = pb.getDep_time().get(0).getPrice();
        float b = pb.getDep_time().get(0).getCprice();
        // Writes the default total for 1 adult and 1 child. computePrice() below replaces it when
        // there is no child price.
        order_price.setText("¥" + df.format(a + b));
        computePrice = a + b;
        if (pb.getDep_time() != null) {
            // has_cPrice 0 hides the child row and sets count_b to 0, so no child is priced or
            // submitted.
            if (pb.getDep_time().get(0).getHas_cPrice() == 0) {
                lay_child.setVisibility(View.GONE);
                count_b = 0;
                count_txt_b.setText("0");
                computePrice();
            } else {
                lay_child.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getVerify() {
        String phoneStr = phoneNum_edit.getText().toString().trim();
        // A request is made only for a non-empty number that passes CommonUtils.checkPhoneNum.
        // Otherwise the user only gets a toast.
        if (!CommonUtils.isEmpty(phoneStr) && CommonUtils.checkPhoneNum(phoneStr)) {
            RequestParams params = new RequestParams();
            params.put("phone", phoneStr + "");
            showLoading();
            HttpUtils_2.post("send_mobile_code.json", params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    dismissLoading();
                    try {
                        // Shows the server's own "msg" text. Only a response without "msg" falls
                        // back to the local failure toast.
                        toastMsg(response.getString("msg") + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toastMsg("获取验证码失败");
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

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    dismissLoading();
                }
            });
        } else {
            toastMsg("请输入正确手机号");
        }

    }

    public void unloginSubmitOrder() {
        // Checks run in this order: counts, phone, code, product id. The first failure shows a
        // toast and returns before loading is shown.
        if (count_a <= 0 && count_b <= 0) {
            toastMsg("所选数目不能都为0");
            return;
        } else {
            String phonenum = phoneNum_edit.getText().toString();
            if (TextUtils.isEmpty(phonenum)) {
                Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                String checkCode = check_code_edit.getText().toString();
                if (TextUtils.isEmpty(checkCode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String num = count_a + "";
                    String cnum = count_b + "";
                    String date = pb.getDep_time().get(0).getDate();
                    String pid = pb.getPid() + "";
                    if (TextUtils.isEmpty(pid)) {
                        Toast.makeText(this, "产品id不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        showLoading();
                        RequestParams params = new RequestParams();
                        params.put("phone", phonenum);
                        params.put("code", checkCode);
                        params.put("pid", pid);
                        // The order type is fixed to 1 here and in loginSubmitOrder.
                        params.put("type", 1);
                        params.put("num", num);
                        params.put("cnum", cnum);
                        // Sends the picked date, not the first departure date read into the local
                        // date variable.
                        params.put("date", selectData);
                        // Guest orders carry no coin parameter, since coins are only offered to
                        // logged-in users.
                        params.put("device_id", Statistics.getIMEI());
                        HttpUtils_2.post("order/unlogin_c.json", params, new JsonObjectHttpResponse<OrderResult>(OrderResult.class) {
                            @Override
                            public void onError() {
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(OrderResult result, JSONObject jsonObject, Header[] headers) {
                                dismissLoading();
                                // take the login cookies from the order response
                                boolean gotSession = false;
                                // Every Set-Cookie header is scanned, so a later cookie with the
                                // same name overwrites an earlier stored value.
                                for (int i = 0; i < headers.length; i++) {
                                    // Each Set-Cookie value must contain "="; without ";" the value
                                    // runs to the end. For example, "token=abc; Path=/"
                                    // gives k "token" and v "abc".
                                    if (headers[i].getName().equals("Set-Cookie")) {
                                        String value = headers[i].getValue();
                                        String k = value.substring(0, value.indexOf("="));
                                        int end = value.indexOf(";");
                                        if (end < 0) {
                                            end = value.length();
                                        }
                                        String v = value.substring(value.indexOf("=") + 1, end);
                                        if ("u".equals(k)) {
                                            XApplication.setUKey(v);
                                        }
                                        if ("id".equals(k)) {
                                            XApplication.setIDKey(v);
                                        }
                                        if ("token".equals(k)) {
                                            XApplication.setToken(v);
                                        }
                                        if (k.equals("u") || k.equals("token") || k.equals("id")) {
                                            Logger.e("debug", "ssssss  ");
                                            gotSession = true;
                                        }
                                    }
                                }
                                // Only a u, id or token cookie marks the app as logged in, and
                                // the user is refetched once.
                                if (gotSession) {
                                    // The login flag is set before the profile request answers, so
                                    // XApplication.person may still be null briefly afterwards.
                                    XApplication.setLogin(true);
                                    getUserinfo();
                                }

                                dismissLoading();
                                // The choice uses the undiscounted total. A zero total goes
                                // straight to the success screen with Source "1" and closes this
                                // screen.
                                if (computePrice == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("productDetail", pb);
                                    intent.putExtra("OrderResult", result);
                                    intent.putExtra("Source", "1");
                                    intent.setClass(ActivitySubmitActivity.this, OrderPaySuccessActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("productDetail", pb);
                                    intent.putExtra("OrderResult", result);
                                    intent.setClass(ActivitySubmitActivity.this, ActivityOrderPayActivity.class);
                                    // This screen is not finished here, so going back from the
                                    // payment screen returns to the filled-in order.
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onSuccess(OrderResult result) {
                                // The plain success callback only clears loading. The navigation
                                // and cookie handling live in the three-argument onSuccess above.
                                dismissLoading();
                            }
                        });
                    }
                }

            }
        }
    }


    /**
     * Fetches the profile after a guest order has set session keys. The JSON is parsed into
     * XResult<PersonBean>, and the person is stored only for code 200.
     */
    private void getUserinfo() {
        RequestParams params = new RequestParams();
        HttpUtils_2.post("user/r.json", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // The TypeReference keeps the generic PersonBean type, so getData()
                        // returns a PersonBean rather than an untyped map.
                        XResult<PersonBean> xResult = JSON.parseObject(response.toString(), new TypeReference<XResult<PersonBean>>() {
                        });
                        if (xResult.getCode() == 200) {
                            XApplication.person = xResult.getData();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }


    /**
     * Called after the click handler has already shown loading. Each path through this method or
     * its callbacks dismisses loading, except the pid toast return.
     */
    public void loginSubmitOrder() {

        String pid = pb.getPid() + "";
        if (TextUtils.isEmpty(pid)) {
            Toast.makeText(this, "产品id不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String num = count_a + "";
            String cnum = count_b + "";
            String date = pb.getDep_time().get(0).getDate();
            RequestParams params = new RequestParams();
            params.put("pid", pid);
            params.put("type", 1);
            params.put("num", num);
            params.put("cnum", cnum);
            params.put("date", selectData);
            params.put("device_id", Statistics.getIMEI());
            // The coin amount sent is the truncated canUserCoin, or 0 when the box is unticked or
            // coins never loaded.
            if (is_use) {
                int c = (int) canUserCoin;
                params.put("coin", c);
            } else {
                params.put("coin", 0);
            }
            HttpUtils_2.post("order/c.json", params, new JsonObjectHttpResponse<OrderResult>(OrderResult.class) {
                @Override
                public void onError() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(OrderResult result) {
                    dismissLoading();
                    // Uses the same zero-total rule as the guest path. A coin discount that brings
                    // the displayed price to zero still leads to the payment screen.
                    if (computePrice == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("productDetail", pb);
                        intent.putExtra("OrderResult", result);
                        intent.putExtra("Source", "1");
                        intent.setClass(ActivitySubmitActivity.this, OrderPaySuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("productDetail", pb);
                        intent.putExtra("OrderResult", result);
                        intent.setClass(ActivitySubmitActivity.this, ActivityOrderPayActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with the onPageEnd and onPause calls in onPause.
        MobclickAgent.onPageStart("ActivitySubmitActivity"); //统计页面
        MobclickAgent.onResume(this);

        //PV统计
        XApplication.cur_Page = "xhz_active_commit_page";
        // Reports a page view from the previous page to this one, then makes this page the
        // previous one for the next screen.
        Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
        XApplication.last_Page = XApplication.cur_Page;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivitySubmitActivity");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance is not
        // wiped by an older one being destroyed.
        if (instance == this) {
            instance = null;
        }
    }

}

package com.js.xhz.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.bean.MyOrderBean;
import com.js.xhz.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Issue6aTryTest {
    @Before public void up() { TestSupport.startBackend(); }
    static void p(Object s) { System.out.println("TRY " + s); }
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0 ? "[" + ((TextView) v).getText() + "]" : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
    static String shown(Activity a) { return texts(a.getWindow().getDecorView()); }
    static String toasts(int from) { StringBuilder sb = new StringBuilder(); for (int i = from; i < shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts().size(); i++) sb.append("{").append(ShadowToast.getTextOfLatestToast()).append("}"); return sb.toString(); }
    void login(String u) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText(u); ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> XApplication.isLogin());
    }

    static java.util.List<MyOrderBean> orders(String st) {
        final java.util.List<MyOrderBean> out = new java.util.ArrayList<>();
        com.loopj.android.http.RequestParams ps = new com.loopj.android.http.RequestParams(); ps.put("status", st); ps.put("page", "1");
        com.js.xhz.util.net.HttpUtils_2.post("order/rs.json", ps, new com.js.xhz.util.net.JsonArrayHttpResponse<MyOrderBean>(MyOrderBean.class) {
            @Override public void onSuccess(java.util.List<MyOrderBean> l) { out.addAll(l); }
            @Override public void onError() { }
        });
        TestSupport.waitFor(() -> !out.isEmpty()); return out;
    }
    @Test public void all() {
        // city
        SelectCityActivity c = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView cl = c.findViewById(R.id.city_list);
        TestSupport.waitFor(() -> cl.getAdapter() != null); TestSupport.idleFor(300);
        p("city shows " + shown(c) + " default=" + XApplication.getDefaultCity() + "/" + XApplication.getDefaultCityId());
        cl.getChildAt(1).performClick();
        p("city picked result=" + shadowOf(c).getResultCode() + " city=" + ((com.js.xhz.bean.CityBean) shadowOf(c).getResultIntent().getSerializableExtra("city")).getName() + " fin=" + c.isFinishing() + " pos=" + XApplication.getDefaultCityPosition());
        // coins, logged out
        MyCoinActivity mc0 = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
        TestSupport.idleFor(1500); p("coin logged out " + shown(mc0) + toasts(0));
        login("13800000001");
        MyCoinActivity mc = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
        TestSupport.waitFor(() -> !((TextView) mc.findViewById(R.id.totalCoin)).getText().toString().equals("0"));
        p("coin " + shown(mc));
        mc.findViewById(R.id.payment_lay).performClick();
        Intent ci = shadowOf(mc).getNextStartedActivity(); p("coin -> " + ci.getComponent().getShortClassName() + " select=" + ci.getIntExtra("select", 0));
        CoinDetailActivity cd = Robolectric.buildActivity(CoinDetailActivity.class, ci).setup().get();
        TestSupport.idleFor(1500); p("coindetail " + shown(cd));
        cd.findViewById(R.id.income).performClick(); TestSupport.idleFor(1500); p("coindetail income " + shown(cd));
        // messages
        MyMsgActivity mm = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        TestSupport.idleFor(1500); p("msg " + shown(mm));
        ListView ml = mm.findViewById(R.id.pullToRefresh) == null ? null : ((com.js.xhz.view.refreshview.PullToRefreshSwipListView) mm.findViewById(R.id.pullToRefresh)).getRefreshableView();
        int n = ShadowToast.shownToastCount();
        ml.getChildAt(0).findViewById(R.id.example_row_b_action_3).performClick();
        TestSupport.idleFor(1500); p("msg after delete " + shown(mm) + " toasts " + toasts(n));
        // unpaid order
        MyOrderBean ob = orders("unpay").get(0);
        NOTPayOrder_Activity np = Robolectric.buildActivity(NOTPayOrder_Activity.class, new Intent().putExtra("MyOrderBean", ob)).setup().get();
        p("notpay " + shown(np));
        n = ShadowToast.shownToastCount();
        np.findViewById(R.id.submit).performClick(); TestSupport.idleFor(1500);
        Intent wx = shadowOf(np).getNextStartedActivity(); p("wx started " + (wx == null ? null : wx.getComponent().getShortClassName()));
        if (wx != null) { Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup(); TestSupport.idleFor(300); }
        p("notpay wx toasts " + toasts(n) + " latest=" + ShadowToast.getTextOfLatestToast());
        np.findViewById(R.id.select_pay_zfb_mode).performClick();
        n = ShadowToast.shownToastCount();
        np.findViewById(R.id.submit).performClick(); TestSupport.idleFor(2500);
        p("notpay ali toasts " + (ShadowToast.shownToastCount() - n) + " latest=" + ShadowToast.getTextOfLatestToast() + " next=" + shadowOf(np).getNextStartedActivity());
        // comment: paid order
        ob = orders("pay").get(0);
        CommentActivity ca = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("order", ob)).setup().get();
        p("comment " + shown(ca));
        ((EditText) ca.findViewById(R.id.content)).setText("太短");
        ca.findViewById(R.id.submit).performClick(); p("comment short -> " + ShadowToast.getTextOfLatestToast());
        ca.findViewById(R.id.start_3).performClick();
        ((EditText) ca.findViewById(R.id.content)).setText("老师很耐心，孩子玩得很开心，环境也很干净，下次还来这里上课。");
        ca.findViewById(R.id.submit).performClick(); TestSupport.idleFor(1500); p("comment ok -> " + ShadowToast.getTextOfLatestToast() + " fin=" + ca.isFinishing());
        CommentActivity ca2 = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("order", ob)).setup().get();
        ((EditText) ca2.findViewById(R.id.content)).setText("老师很耐心，孩子玩得很开心，环境也很干净，下次还来这里上课。");
        ca2.findViewById(R.id.submit).performClick(); TestSupport.idleFor(1500); p("comment again -> " + ShadowToast.getTextOfLatestToast() + " fin=" + ca2.isFinishing());
        // pay false
        com.js.xhz.bean.ProductBean pb = new com.js.xhz.bean.ProductBean(); pb.setPid(101); pb.setTitle("周末亲子绘画营"); pb.setDesc("desc");
        com.js.xhz.bean.OrderResult or = new com.js.xhz.bean.OrderResult(); or.setOrder_num(ob.getOrder_num());
        OrderPayFalseActivity pf = Robolectric.buildActivity(OrderPayFalseActivity.class, new Intent().putExtra("productDetail", pb).putExtra("OrderResult", or).putExtra("Source", "1")).setup().get();
        TestSupport.idleFor(1500); p("payfalse " + shown(pf) + " n=" + ((ListView) pf.findViewById(R.id.listView)).getAdapter().getCount()+ " h=" + pf.findViewById(R.id.listView).getHeight());
        pf.findViewById(R.id.recycle_pay).performClick(); p("payfalse btn fin=" + pf.isFinishing());
    }
}

package com.js.xhz.other;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.view.refreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class OtherTryTest {
    @Before public void up() { TestSupport.startBackend(); }
    static void p(Object s) { System.out.println("TRY " + s); }
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 ? "[" + ((TextView) v).getText() + "]" : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
    static String shown(Activity a) { return texts(a.getWindow().getDecorView()); }
    void login(String u) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText(u); ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> XApplication.isLogin());
    }
    @Test public void all() {
        CalendarActivity ca = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        p("calendar " + shown(ca));
        ca.findViewById(R.id.leftBtn).performClick(); p("calendar left " + ((TextView) ca.findViewById(R.id.monthText)).getText());
        ca.findViewById(R.id.rightBtn).performClick(); ca.findViewById(R.id.rightBtn).performClick(); p("calendar right x2 " + ((TextView) ca.findViewById(R.id.monthText)).getText());
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class, new Intent().putExtra("uid", "1")).setup().get();
        TestSupport.idleFor(1500); p("uc " + shown(uc));
        UserCenterActivity uc2 = Robolectric.buildActivity(UserCenterActivity.class, new Intent().putExtra("uid", "99")).setup().get();
        TestSupport.idleFor(1500); p("uc bad fin=" + uc2.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
        VoucherCourseActivity v0 = Robolectric.buildActivity(VoucherCourseActivity.class).setup().get();
        TestSupport.idleFor(1500); p("voucher logged out " + shown(v0) + " toast=" + ShadowToast.getTextOfLatestToast());
        login("13800000001");
        VoucherCourseActivity v = Robolectric.buildActivity(VoucherCourseActivity.class).setup().get();
        TestSupport.idleFor(1500); p("voucher " + shown(v));
        MyOrderNewActivity mo = Robolectric.buildActivity(MyOrderNewActivity.class).setup().get();
        TestSupport.idleFor(2000); p("orders " + shown(mo));
        mo.findViewById(R.id.tab_unused).performClick(); TestSupport.idleFor(2000); p("orders unused " + shown(mo));
        ListView lv = null;
        p("red paper click");
        com.js.xhz.ui.fragment.MyOrderFragment f0 = (com.js.xhz.ui.fragment.MyOrderFragment) ((android.support.v4.view.ViewPager) mo.findViewById(R.id.viewpager)).getAdapter().instantiateItem((ViewGroup) mo.findViewById(R.id.viewpager), 2);
        ListView fl = ((PullToRefreshListView) f0.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        fl.getChildAt(0).findViewById(R.id.btn).performClick(); p("share shown=" + f0.getView().findViewById(R.id.share_view).getVisibility());
        f0.getView().findViewById(R.id.ll_share_wechat).performClick(); TestSupport.idleFor(500); p("share after wx shown=" + f0.getView().findViewById(R.id.share_view).getVisibility() + " toast=" + ShadowToast.getTextOfLatestToast());
        mo.findViewById(R.id.price_deal_iv).performClick();
        Intent inv = shadowOf(mo).getNextStartedActivity(); p("-> " + inv.getComponent().getShortClassName());
        OrderInvalidActivity oi = Robolectric.buildActivity(OrderInvalidActivity.class, inv).setup().get();
        TestSupport.idleFor(1500); p("invalid " + shown(oi));
        String orderNum = com.alibaba.fastjson.JSON.toJSONString(shopbackend.BackendServer.store().orders.keySet());
        p("orders " + orderNum);
        String on = null, code = null;
        for (com.alibaba.fastjson.JSONObject o : shopbackend.BackendServer.store().orders.values()) if (o.getIntValue("pid") == 101) { on = o.getString("order_num"); code = o.getJSONArray("codes").getJSONObject(0).getString("code"); }
        ApplyRefundActivity ar = Robolectric.buildActivity(ApplyRefundActivity.class, new Intent().putExtra("order_num", on)).setup().get();
        TestSupport.idleFor(1500); p("refund " + shown(ar));
        ar.findViewById(R.id.btnSubmit).performClick(); p("refund none -> " + ShadowToast.getTextOfLatestToast());
        ListView rl = ar.findViewById(R.id.listView);
        p("refund rows " + rl.getAdapter().getCount() + " h=" + rl.getHeight() + " screen=" + ar.getWindow().getDecorView().getHeight());
        ((CheckBox) rl.getAdapter().getView(0, null, rl).findViewById(R.id.code_check)).performClick(); p("refund checked " + shown(ar));
        ar.findViewById(R.id.btnSubmit).performClick(); p("refund no reason -> " + ShadowToast.getTextOfLatestToast());
        ((RadioGroup) ar.findViewById(R.id.radioGroup)).check(((RadioGroup) ar.findViewById(R.id.radioGroup)).getChildAt(1).getId());
        ar.findViewById(R.id.btnSubmit).performClick(); TestSupport.idleFor(1500); p("refund submit fin=" + ar.isFinishing() + " result=" + shadowOf(ar).getResultCode());
        OrderRefundDetailActivity rd = Robolectric.buildActivity(OrderRefundDetailActivity.class, new Intent().putExtra("code", code).putExtra("order_num", on)).setup().get();
        TestSupport.idleFor(1500); p("refund detail " + shown(rd));
            OrderDetailActivity od = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_num", on)).setup().get();
        TestSupport.idleFor(1500); p("detail " + shown(od));
        String on2 = null;
        for (com.alibaba.fastjson.JSONObject o : shopbackend.BackendServer.store().orders.values()) if (o.getIntValue("type") == 1) on2 = o.getString("order_num");
        OrderDetailActivity od2 = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_num", on2)).setup().get();
        TestSupport.idleFor(1500); p("detail2 " + shown(od2));
        od2.findViewById(R.id.order_detail_toRefund).performClick(); p("-> " + shadowOf(od2).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
        od2.findViewById(R.id.order_detail_h5_layout).performClick(); p("-> " + shadowOf(od2).getNextStartedActivity());
        od2.findViewById(R.id.order_detail_producticon_layout).performClick(); p("-> " + shadowOf(od2).getNextStartedActivity());
        GrowupCalendarActivity g = Robolectric.buildActivity(GrowupCalendarActivity.class).setup().get();
        TestSupport.idleFor(1500); p("grow " + shown(g));
        g.findViewById(R.id.nextMonth).performClick(); TestSupport.idleFor(1500); p("grow next " + shown(g));
        android.support.v4.app.FragmentActivity fa = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.js.xhz.ui.fragment.EventFragment ef = new com.js.xhz.ui.fragment.EventFragment();
        fa.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ef).commit(); fa.getSupportFragmentManager().executePendingTransactions();
        TestSupport.idleFor(1500); p("event " + shown(fa));
        ListView el = ((PullToRefreshListView) ef.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        el.performItemClick(el.getChildAt(0), 0, 0); p("-> " + shadowOf(fa).getNextStartedActivity());
        Bundle b = new Bundle(); b.putString("busniessId", "zzz"); com.js.xhz.ui.fragment.EventFragment ef2 = new com.js.xhz.ui.fragment.EventFragment(); ef2.setArguments(b);
        android.support.v4.app.FragmentActivity fa2 = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        fa2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ef2).commit(); fa2.getSupportFragmentManager().executePendingTransactions();
        TestSupport.idleFor(1500); p("event none " + shown(fa2));
    }
}

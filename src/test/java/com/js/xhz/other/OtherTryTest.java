package com.js.xhz.other;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
        View red = mo.getWindow().getDecorView().findViewWithTag(null);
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
    }
}

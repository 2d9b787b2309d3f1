package com.js.xhz.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TryOrderTest {
    @Before public void up() { TestSupport.startBackend(); }

    static void login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.name)).setText("13800000001");
        ((TextView) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(XApplication::isLogin);
    }
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
    static void show(String tag, Activity a) {
        System.out.println("=== " + tag + " " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
        System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
    }
    static Activity next(Activity host) {
        Intent i = shadowOf(host).getNextStartedActivity();
        System.out.println("  -> started " + (i == null ? null : i.getComponent() + " " + i.getExtras()));
        if (i == null) return null;
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }
    static StartingDetailActivity detail(String pid) {
        StartingDetailActivity d = Robolectric.buildActivity(StartingDetailActivity.class, new Intent().putExtra("starting_id", pid)).setup().get();
        TestSupport.waitFor(() -> ((TextView) d.findViewById(R.id.product_title_text)).length() > 0);
        TestSupport.idleFor(300);
        return d;
    }

    @Test public void more() {
        StartingDetailActivity d = detail("101");
        d.findViewById(R.id.order_btn).performClick();
        Activity s = next(d);
        TestSupport.idleFor(800);
        show("guest act submit", s);
        s.findViewById(R.id.to_calendar).performClick();
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup " + pw + " " + (pw == null ? "" : texts(pw.getContentView())));
        if (pw != null) {
            com.js.xhz.view.KCalendar cal = pw.getContentView().findViewById(R.id.popupwindow_calendar);
            ViewGroup row = (ViewGroup) cal.getChildAt(4);
            row.getChildAt(3).performClick();
            System.out.println("cal toast " + ShadowToast.getTextOfLatestToast());
        }
        s.findViewById(R.id.delete_btn_b).performClick();
        show("child 0", s);
        ((EditText) s.findViewById(R.id.phoneNum_edit)).setText("139000000");
        s.findViewById(R.id.check_code_btn).performClick();
        System.out.println("bad phone toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.phoneNum_edit)).setText("13900000008");
        s.findViewById(R.id.check_code_btn).performClick();
        TestSupport.idleFor(800);
        ((EditText) s.findViewById(R.id.check_code_edit)).setText("000000");
        s.findViewById(R.id.submit).performClick();
        TestSupport.idleFor(800);
        System.out.println("wrong code toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.check_code_edit)).setText(BackendServer.store().codes.get("13900000008"));
        s.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Activity p = next(s);
        show("act pay", p);
        System.out.println(BackendServer.store().orders.values().stream().filter(o -> o.getIntValue("uid") > 3).collect(java.util.stream.Collectors.toList()));
        TestSupport.idleFor(500);
        System.out.println("person " + XApplication.person);
        // experience with coins, product without vouchers
        StartingDetailActivity d2 = detail("107");
        d2.findViewById(R.id.order_btn).performClick();
        Activity e = next(d2);
        TestSupport.idleFor(800);
        show("exp 107", e);
        e.findViewById(R.id.isUse).performClick();
        show("exp 107 coins", e);
        e.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(e).peekNextStartedActivity() != null);
        Activity ok = next(e);
        show("exp 107 next", ok);
        System.out.println(BackendServer.store().orders.values().stream().filter(o -> o.getIntValue("pid") == 107).collect(java.util.stream.Collectors.toList()));
    }

    @Test public void voucherPaid() {
        login();
        StartingDetailActivity d2 = detail("103");
        android.widget.ListView other = d2.findViewById(R.id.other_buy_list);
        other.getAdapter().getView(0, null, other).performClick();
        Activity v = next(d2);
        TestSupport.idleFor(800);
        v.findViewById(R.id.to_order).performClick();
        Activity vs = next(v);
        TestSupport.idleFor(800);
        vs.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(vs).peekNextStartedActivity() != null);
        Activity vp = next(vs);
        vp.findViewById(R.id.select_pay_zfb_mode).performClick();
        com.alipay.sdk.app.PayTask.PAID = true;
        try {
            vp.findViewById(R.id.submit).performClick();
            TestSupport.waitFor(() -> shadowOf(vp).peekNextStartedActivity() != null);
        } finally { com.alipay.sdk.app.PayTask.PAID = false; }
        Activity r = next(vp);
        TestSupport.idleFor(800);
        show("voucher paid", r);
        System.out.println(BackendServer.store().orders.values().stream().filter(o -> o.getIntValue("vid") == 502).collect(java.util.stream.Collectors.toList()));
        r.findViewById(R.id.to_prodect_btn).performClick();
        System.out.println("finishing " + r.isFinishing() + vp.isFinishing() + vs.isFinishing() + v.isFinishing());
    }
}

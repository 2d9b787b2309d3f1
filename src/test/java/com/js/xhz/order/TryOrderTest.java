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

    @Test public void detail() {
        login();
        StartingDetailActivity d = detail("101");
        show("detail", d);
        d.findViewById(R.id.collect_layout).performClick();
        TestSupport.idleFor(500);
        System.out.println("fav after c: " + ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.collect_layout).performClick();
        TestSupport.idleFor(500);
        System.out.println("fav after d: " + ShadowToast.getTextOfLatestToast());
        d.getTitleNext().performClick();
        System.out.println("share shown " + d.findViewById(R.id.mShareView).getVisibility());
        d.findViewById(R.id.ll_share_wechat).performClick();
        TestSupport.idleFor(500);
        System.out.println("shares " + cn.sharesdk.framework.ShareSDK.SHARES + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        d.findViewById(R.id.detail_to_webview1).performClick(); next(d);
        d.findViewById(R.id.place_RelativeLayout).performClick(); next(d);
        d.findViewById(R.id.detail_distance_layout).performClick(); next(d);
        d.findViewById(R.id.shop_info_layout).performClick(); next(d);
        d.findViewById(R.id.show_a_show_layout).performClick(); Activity rel = next(d); System.out.println("release " + rel);
        d.findViewById(R.id.detail_praise_layout).performClick(); TestSupport.idleFor(500); show("praise", d);
        d.findViewById(R.id.comment_more_btn).performClick();
        Activity c = next(d);
        TestSupport.idleFor(1500);
        show("comments", c);
        c.findViewById(R.id.filter_vendor_text).performClick();
        TestSupport.idleFor(1500);
        show("comments pic", c);
        android.widget.ListView other = d.findViewById(R.id.other_buy_list);
        System.out.println("other buy " + other.getAdapter().getCount());
        other.getAdapter().getView(0, null, other).performClick();
        Activity v = next(d);
        TestSupport.idleFor(800);
        show("voucher", v);
    }

    @Test public void orderActivityLoggedIn() {
        login();
        StartingDetailActivity d = detail("106");
        d.findViewById(R.id.order_btn).performClick();
        Activity s = next(d);
        TestSupport.idleFor(800);
        show("submit", s);
        s.findViewById(R.id.add_btn_a).performClick();
        s.findViewById(R.id.isUse).performClick();
        show("submit +1 coins", s);
        s.findViewById(R.id.to_calendar).performClick();
        show("calendar", s);
        s.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Activity p = next(s);
        show("pay", p);
        System.out.println(BackendServer.store().orders);
        p.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Activity wx = next(p);
        TestSupport.idleFor(500);
        Activity f = next(p);
        show("after wx", f == null ? p : f);
    }

    @Test public void orderExperienceGuest() {
        StartingDetailActivity d = detail("105");
        d.findViewById(R.id.order_layout).performClick();
        Activity s = next(d);
        TestSupport.idleFor(800);
        show("submit", s);
        s.findViewById(R.id.submit).performClick();
        show("no phone", s);
        ((EditText) s.findViewById(R.id.phoneNum_edit)).setText("13900000009");
        s.findViewById(R.id.check_code_btn).performClick();
        TestSupport.idleFor(800);
        show("code", s);
        ((EditText) s.findViewById(R.id.check_code_edit)).setText(BackendServer.store().codes.get("13900000009"));
        s.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        System.out.println("login " + XApplication.isLogin());
        Activity p = next(s);
        show("pay", p);
        p.findViewById(R.id.select_pay_zfb_mode).performClick();
        p.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Activity f = next(p);
        TestSupport.idleFor(800);
        show("fail", f);
    }

    @Test public void freeAndVoucher() {
        login();
        StartingDetailActivity d = detail("102");
        d.findViewById(R.id.order_btn).performClick();
        Activity s = next(d);
        TestSupport.idleFor(800);
        s.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Activity ok = next(s);
        TestSupport.idleFor(800);
        show("success", ok);
        StartingDetailActivity d2 = detail("103");
        android.widget.ListView other = d2.findViewById(R.id.other_buy_list);
        other.getAdapter().getView(0, null, other).performClick();
        Activity v = next(d2);
        TestSupport.idleFor(800);
        show("voucher", v);
        v.findViewById(R.id.to_order).performClick();
        Activity vs = next(v);
        TestSupport.idleFor(800);
        show("voucher submit", vs);
        vs.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(vs).peekNextStartedActivity() != null);
        Activity vp = next(vs);
        show("voucher pay", vp);
        vp.findViewById(R.id.select_pay_zfb_mode).performClick();
        com.alipay.sdk.app.PayTask.PAID = true;
        try {
            vp.findViewById(R.id.submit).performClick();
            TestSupport.waitFor(() -> shadowOf(vp).peekNextStartedActivity() != null);
        } finally { com.alipay.sdk.app.PayTask.PAID = false; }
        Activity r = next(vp);
        TestSupport.idleFor(800);
        show("voucher paid", r);
    }
}

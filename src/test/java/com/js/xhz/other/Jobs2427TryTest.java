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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Jobs2427TryTest {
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
    static <T extends Activity> T open(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i.setClass(XApplication.getApplication(), c)).setup().get(); }
    static String next(Activity a) { Intent i = shadowOf(a).getNextStartedActivity(); return i == null ? "none" : i.getComponent() == null ? i.toString() : i.getComponent().getShortClassName() + " " + i.getExtras(); }
    void login(String u) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText(u); ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> XApplication.isLogin());
    }

    @Test public void circle() {
        CircleActivity c = open(CircleActivity.class, new Intent().putExtra("business_id", "1001"));
        TestSupport.idleFor(1500);
        p("circle " + shown(c));
        c.findViewById(R.id.guanzhu).performClick(); p("guanzhu logged out -> " + next(c));
        login("13800000001");
        c.findViewById(R.id.guanzhu).performClick(); TestSupport.idleFor(800); p("guanzhu -> " + ((TextView) c.findViewById(R.id.guanzhu)).getText());
        c.findViewById(R.id.billboard).performClick(); Intent bi = shadowOf(c).getNextStartedActivity(); p("billboard -> " + bi.getExtras());
        c.findViewById(R.id.review_more).performClick(); Intent di = shadowOf(c).getNextStartedActivity(); p("review -> " + di.getExtras());
        c.findViewById(R.id.activity_more).performClick(); Intent hi = shadowOf(c).getNextStartedActivity(); p("more act -> " + hi.getExtras());
        c.findViewById(R.id.filter).performClick(); p("filter -> " + next(c));
        ListView al = c.findViewById(R.id.activitylist); p("acts " + al.getCount());
        if (al.getCount() > 0) { al.performItemClick(null, 0, 0); p("act item -> " + next(c)); }
        ListView sl = c.findViewById(R.id.school_branch); p("ranks " + sl.getCount());
        c.findViewById(R.id.share_icon).performClick(); p("share icon, share view shown " + ((com.js.xhz.view.ShareView) c.findViewById(R.id.share_view)).isShow());
        c.shareWx(); p("shared");
        BillboardActivity b = Robolectric.buildActivity(BillboardActivity.class, bi).setup().get();
        TestSupport.idleFor(1000); p("billboard " + shown(b));
        ((LinearLayout) b.findViewById(R.id.container)).getChildAt(0).performClick(); Intent bdi = shadowOf(b).getNextStartedActivity(); p("bb item -> " + bdi.getExtras());
        BillBoardDetailActivity bd = Robolectric.buildActivity(BillBoardDetailActivity.class, bdi).setup().get();
        p("bbd " + shown(bd) + " url " + shadowOf((android.webkit.WebView) bd.findViewById(R.id.wv_post_details)).getLastLoadedUrl());
        DianPingActivity d = Robolectric.buildActivity(DianPingActivity.class, di).setup().get();
        TestSupport.idleFor(1000); p("dianping " + shown(d));
        HuoDongActivity h = Robolectric.buildActivity(HuoDongActivity.class, hi).setup().get();
        TestSupport.idleFor(1000); p("huodong " + shown(h));
        open(CircleActivity.class, new Intent().putExtra("business_id", "9")); TestSupport.idleFor(800); p("bad circle toast " + ShadowToast.getTextOfLatestToast());
    }
}

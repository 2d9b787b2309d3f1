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

    @Test public void bask() {
        login("13800000001");
        BaskActivity b = open(BaskActivity.class, new Intent());
        TestSupport.idleFor(1500); p("bask " + shown(b));
        b.findViewById(R.id.bask_right_tab).performClick(); TestSupport.idleFor(1500); p("bask right " + shown(b));
        ListView used = b.findViewById(R.id.usedListView); p("used " + used.getCount());
        if (used.getCount() > 0) { used.performItemClick(null, 0, 0); p("used item -> " + next(b)); }
        b.findViewById(R.id.bask_ic_search).performClick(); p("search -> " + next(b));
        CommentSearchActivity s = open(CommentSearchActivity.class, new Intent());
        EditText e = s.findViewById(R.id.search_content_edittext);
        e.setText("画"); e.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH); TestSupport.idleFor(1500); p("search " + shown(s));
        ListView rl = ((com.js.xhz.view.refreshview.PullToRefreshListView) s.findViewById(R.id.search_result_list)).getRefreshableView();
        p("results " + rl.getCount());
        rl.performItemClick(null, 0, 0); Intent wi = shadowOf(s).getNextStartedActivity(); p("result -> " + wi.getExtras());
        WebContentActivity w = Robolectric.buildActivity(WebContentActivity.class, wi).setup().get();
        p("web " + shown(w) + " " + shadowOf((android.webkit.WebView) w.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
        s.findViewById(R.id.search_clear_button).performClick(); TestSupport.idleFor(200); p("cleared " + rl.getCount() + " " + shown(s));
        e.setText("不存在的词"); e.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH); TestSupport.idleFor(1500); p("search none " + shown(s));
    }

    public static class Contacts extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri u, String[] cols, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
            c.addRow(new Object[] { "张三", "13911112222" }); c.addRow(new Object[] { "Amy", "13933334444" }); c.addRow(new Object[] { "李四", "13955556666" });
            return c;
        }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test public void invite() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        com.js.xhz.bean.ProductBean pb = com.alibaba.fastjson.JSON.parseObject("{\"pid\":101,\"title\":\"x\"}", com.js.xhz.bean.ProductBean.class);
        FriendsPlayActivity f = open(FriendsPlayActivity.class, new Intent().putExtra("product", pb));
        TestSupport.idleFor(1500); p("friends " + shown(f));
        f.findViewById(R.id.send_contact).performClick(); p("contact logged out -> " + next(f));
        login("13800000002");
        f.findViewById(R.id.send_other).performClick(); p("share shown " + ((com.js.xhz.view.ShareView) f.findViewById(R.id.share_overlay_view)).isShow());
        ((EditText) f.findViewById(R.id.sms_content)).setText("一起来玩");
        f.findViewById(R.id.send_contact).performClick(); Intent ci = shadowOf(f).getNextStartedActivity(); p("contact -> " + ci.getExtras());
        ContactsFriendsActivity c = Robolectric.buildActivity(ContactsFriendsActivity.class, ci).setup().get();
        TestSupport.idleFor(1500); p("contacts " + shown(c));
        int n = ShadowToast.shownToastCount();
        c.findViewById(R.id.send_sms_button).performClick(); p("send none toast " + (ShadowToast.shownToastCount() > n ? ShadowToast.getTextOfLatestToast() : "-"));
        c.findViewById(R.id.select_all_button).performClick(); p("all " + shown(c));
        c.findViewById(R.id.contact_reward_btn).performClick(); Intent ri = shadowOf(c).getNextStartedActivity(); p("reward btn -> " + ri.getComponent().getShortClassName());
        c.findViewById(R.id.send_sms_button).performClick(); Intent si = shadowOf(c).getNextStartedActivity(); p("sms -> " + si + " " + si.getExtras());
        TestSupport.idleFor(1500); p("contacts finishing " + c.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        RewardActivity r = Robolectric.buildActivity(RewardActivity.class, ri).setup().get();
        TestSupport.idleFor(1500); p("reward " + shown(r));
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

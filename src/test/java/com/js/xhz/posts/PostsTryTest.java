package com.js.xhz.posts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
public class PostsTryTest {
    @Before public void up() { TestSupport.startBackend(); }

    static void login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText("13800000001");
        ((EditText) a.findViewById(R.id.pwd)).setText("123456");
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
        } catch (Exception e) { System.out.println("  !! " + e); e.printStackTrace(System.out); return null; }
    }
    static <T extends Activity> T open(Class<T> c) { return Robolectric.buildActivity(c, new Intent()).setup().get(); }

    @Test public void orders() {
        login();
        MyOrderActivity a = open(MyOrderActivity.class);
        TestSupport.idleFor(1500);
        show("orders(pay)", a);
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.pullToRefresh)).getRefreshableView();
        System.out.println("rows " + l.getCount() + " children " + l.getChildCount());
        if (l.getChildCount() > 0) { l.getChildAt(0).performClick(); next(a); l.getChildAt(0).findViewById(R.id.btn).performClick(); show("after btn", a); Activity c = next(a); if (c != null) show("comment", c); }
        a.findViewById(R.id.unpay).performClick();
        TestSupport.idleFor(1500);
        show("orders(unpay)", a);
        if (l.getChildCount() > 0) { l.getChildAt(0).findViewById(R.id.btn).performClick(); Activity c = next(a); if (c != null) show("notpay", c); }
        a.findViewById(R.id.expired).performClick();
        TestSupport.idleFor(1500);
        show("orders(expired)", a);
        a.getTitleNext().performClick();
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(1500);
        show("after clear", a);
    }

    @Test public void collect() {
        login();
        for (String pid : new String[]{"101","105","111"}) {
            StartingDetailActivity sd = Robolectric.buildActivity(StartingDetailActivity.class, new Intent().putExtra("starting_id", pid)).setup().get();
            TestSupport.idleFor(1000);
            sd.findViewById(R.id.collect_layout).performClick();
            TestSupport.idleFor(600);
            System.out.println("fav " + pid + " " + ShadowToast.getTextOfLatestToast());
        }
        MyCollectActivity a = open(MyCollectActivity.class);
        TestSupport.idleFor(1500);
        show("collect", a);
        ListView l = a.findViewById(R.id.pull_list) == null ? null : ((com.js.xhz.view.refreshview.PullToRefreshSwipListView) a.findViewById(R.id.pull_list)).getRefreshableView();
        System.out.println("rows " + l.getCount());
        if (l.getChildCount() > 0) {
            l.getChildAt(0).findViewById(R.id.front).performClick(); next(a);
            l.getChildAt(0).findViewById(R.id.example_row_b_action_3).performClick();
            TestSupport.idleFor(1500);
            show("after delete", a);
            System.out.println("rows " + l.getCount());
        }
    }

    @Test public void hot() {
        login();
        HotShaiActivity a = open(HotShaiActivity.class);
        TestSupport.idleFor(1500);
        show("hot", a);
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.discount_layout)).getRefreshableView();
        System.out.println("rows " + l.getCount());
        for (int k = 0; k < l.getAdapter().getCount(); k++) { Object o = l.getAdapter().getItem(k); if (o instanceof com.js.xhz.bean.HotShaiBean) System.out.print(((com.js.xhz.bean.HotShaiBean) o).getSid() + " "); }
        System.out.println();
        l.getChildAt(0).performClick();
        HotShaiDetailActivity d = (HotShaiDetailActivity) next(a);
        TestSupport.idleFor(1500);
        show("detail", d);
        d.findViewById(R.id.tab_praise_layout).performClick();
        TestSupport.idleFor(800);
        show("praised", d);
        d.findViewById(R.id.tab_comment_layout).performClick();
        ((EditText) d.findViewById(R.id.comment_edit)).setText("");
        d.findViewById(R.id.send_comment).performClick();
        show("empty comment", d);
        d.findViewById(R.id.tab_comment_layout).performClick();
        ((EditText) d.findViewById(R.id.comment_edit)).setText("很好玩");
        d.findViewById(R.id.send_comment).performClick();
        TestSupport.idleFor(800);
        show("commented", d);
        d.findViewById(R.id.tab_share_layout).performClick();
        show("share", d);
        HotShaiDetailActivity d2 = Robolectric.buildActivity(HotShaiDetailActivity.class, d.getIntent()).setup().get();
        TestSupport.idleFor(1500);
        show("detail again", d2);
        d2.findViewById(R.id.tab_praise_layout).performClick();
        TestSupport.idleFor(800);
        show("praised again", d2);
    }

    @Test public void myShow() {
        login();
        HMyShowActivity a = open(HMyShowActivity.class);
        TestSupport.idleFor(1500);
        show("myshow", a);
    }

    @Test public void showAndShow() {
        login();
        Robolectric.buildActivity(MainActivity.class).setup();
        StartingDetailActivity sd = Robolectric.buildActivity(StartingDetailActivity.class, new Intent().putExtra("starting_id", "101")).setup().get();
        TestSupport.idleFor(1500);
        Intent i = new Intent().putExtra("productDetail", (java.io.Serializable) com.alibaba.fastjson.JSON.parseObject("{\"pid\":\"101\"}", com.js.xhz.bean.ProductBean.class));
        ShowAndShowActivity a = Robolectric.buildActivity(ShowAndShowActivity.class, i).setup().get();
        TestSupport.idleFor(1500);
        show("sas", a);
        ListView sl = ((PullToRefreshListView) a.findViewById(R.id.discount_layout)).getRefreshableView();
        for (int k = 0; k < sl.getAdapter().getCount(); k++) { Object o = sl.getAdapter().getItem(k); if (o instanceof com.js.xhz.bean.HotShaiBean) System.out.print(((com.js.xhz.bean.HotShaiBean) o).getSid() + " "); }
        System.out.println();
        a.getTitleNext().performClick();
        ShowAndShowReleaseActivity r = (ShowAndShowReleaseActivity) next(a);
        show("release", r);
        ((EditText) r.findViewById(R.id.content)).setText("");
        r.findViewById(R.id.realease).performClick();
        TestSupport.idleFor(1000);
        show("release empty", r);
        ((EditText) r.findViewById(R.id.content)).setText("孩子玩得很开心");
        r.findViewById(R.id.realease).performClick();
        TestSupport.idleFor(1000);
        show("released", r);
        System.out.println("finishing " + r.isFinishing());
    }

    @Test public void share() {
        login();
        Robolectric.buildActivity(MainActivity.class).setup();
        HShareActivity a = open(HShareActivity.class);
        TestSupport.idleFor(1500);
        show("hshare", a);
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.pullToRefresh)).getRefreshableView();
        System.out.println("rows " + l.getCount() + " " + l.getAdapter());
        if (l.getChildCount() > 0) {
            l.getChildAt(0).findViewById(R.id.code).performClick();
            android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow(); System.out.println("popup shown: " + (pw == null ? null : pw.isShowing() + " " + texts(pw.getContentView())));
            show("code", a);
            l.getChildAt(0).findViewById(R.id.share).performClick();
            
            org.robolectric.shadows.ShadowActivity.IntentForResult fr = shadowOf(a).getNextStartedActivityForResult();
            ShowAndShowReleaseActivity r = Robolectric.buildActivity(ShowAndShowReleaseActivity.class, fr.intent).setup().get();
            ((EditText) r.findViewById(R.id.content)).setText("到店打卡");
            r.findViewById(R.id.realease).performClick();
            TestSupport.idleFor(1000);
            System.out.println("release " + ShadowToast.getTextOfLatestToast() + " result " + shadowOf(r).getResultCode() + " " + shadowOf(r).getResultIntent().getExtras());
            shadowOf(a).receiveResult(fr.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
            TestSupport.idleFor(300);
            show("after release", a);
            l.getChildAt(1).findViewById(R.id.code).performClick();
            System.out.println("popup again " + pw.isShowing() + " " + (pw == shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()));
            MainActivity.isForeground = false;
            Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.js.xhz").putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, "{\"type\":4,\"step\":2,\"coin\":5,\"order_num\":\"" + fr.intent.getStringExtra("orderNum") + "\"}");
            org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(push);
            TestSupport.idleFor(300);
            show("after push", a);
            System.out.println("popup after push " + pw.isShowing());
        }
    }

    @Test public void releaseWithPhotos() throws Exception {
        login();
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity m = Robolectric.buildActivity(MainActivity.class).get(); while (shadowOf(m).getNextStartedActivityForResult() != null) { }
        ShowAndShowReleaseActivity r = Robolectric.buildActivity(ShowAndShowReleaseActivity.class, new Intent().putExtra("pid", 101L)).setup().get();
        com.js.xhz.view.HorizontalListView g = r.findViewById(R.id.gallery);
        TestSupport.idleFor(200);
        System.out.println("gallery " + g.getChildCount() + " " + texts(g));
        ((ViewGroup) g.getChildAt(0)).getChildAt(0).findViewById(R.id.add_layout).performClick();
        TestSupport.idleFor(100);
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog " + shadowOf(d).getTitle() + " " + d.isShowing());
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(100);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
        System.out.println("pick " + pick.intent + " " + pick.intent.getExtras());
        java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        java.util.ArrayList<String> paths = new java.util.ArrayList<>(); paths.add(f.getPath());
        java.util.ArrayList<String> names = new java.util.ArrayList<>(); names.add("a.png");
        shadowOf(r).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picturePath", paths).putStringArrayListExtra("pictureName", names));
        TestSupport.waitFor(() -> ((ViewGroup) g.getChildAt(0)).getChildCount() == 2);
        TestSupport.idleFor(100);
        System.out.println("gallery " + g.getChildCount() + " " + texts(g));
        ((ViewGroup) g.getChildAt(0)).getChildAt(((ViewGroup) g.getChildAt(0)).getChildCount() - 1).findViewById(R.id.add_layout).performClick();
        TestSupport.idleFor(100);
        d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100);
        org.robolectric.shadows.ShadowActivity.IntentForResult cam = shadowOf(r).getNextStartedActivityForResult();
        System.out.println("cam " + cam.intent + " " + cam.intent.getExtras());
        java.io.File cf = new java.io.File(com.js.xhz.Constants.CAMERA_TEMP_PATH);
        cf.getParentFile().mkdirs();
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(cf)) { bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o); }
        shadowOf(r).receiveResult(cam.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> ((ViewGroup) g.getChildAt(0)).getChildCount() == 3);
        TestSupport.idleFor(100);
        System.out.println("gallery " + g.getChildCount() + " " + texts(g));
        ((EditText) r.findViewById(R.id.content)).setText("带孩子来玩");
        r.findViewById(R.id.realease).performClick();
        TestSupport.waitFor(r::isFinishing);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        java.lang.reflect.Field pf = shopbackend.Store.class.getDeclaredField("posts"); pf.setAccessible(true);
        java.util.List<?> posts = (java.util.List<?>) pf.get(shopbackend.BackendServer.store());
        System.out.println("post " + posts.get(posts.size() - 1));
    }
}

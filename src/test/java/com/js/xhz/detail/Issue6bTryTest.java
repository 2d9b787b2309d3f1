package com.js.xhz.detail;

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
public class Issue6bTryTest {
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

    @Test public void web() {
        Intent i = new Intent(XApplication.getApplication(), StartDetailWebViewActivity.class).putExtra("webviewurl", "http://m.shop.example/p/101.html").putExtra("phonenum", "010-1");
        StartDetailWebViewActivity a = Robolectric.buildActivity(StartDetailWebViewActivity.class, i).setup().get();
        android.webkit.WebView w = a.findViewById(R.id.webview_id);
        p("web " + shown(a) + " url=" + shadowOf(w).getLastLoadedUrl());
        Intent h = new Intent(XApplication.getApplication(), HAdsWebActivity.class).putExtra("weburl", "http://m.shop.example/ad.html").putExtra("title", "广告");
        HAdsWebActivity b = Robolectric.buildActivity(HAdsWebActivity.class, h).setup().get();
        p("ads " + shown(b) + " url=" + shadowOf((android.webkit.WebView) b.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test public void vendorComments() {
        for (String vid : new String[] {"1", "2", "99", ""}) {
            Intent i = new Intent(XApplication.getApplication(), VendorMoreCommentActivity.class).putExtra("vendor_vid", vid);
            VendorMoreCommentActivity a = Robolectric.buildActivity(VendorMoreCommentActivity.class, i).setup().get();
            TestSupport.idleFor(1500);
            p("vcomment " + vid + " " + shown(a) + " toast=" + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test public void showDetail() {
        for (String sid : new String[] {"1", "5", "99"}) {
            Intent i = new Intent(XApplication.getApplication(), ShowAndShowDetailActivity.class).putExtra("sid", sid);
            ShowAndShowDetailActivity a = Robolectric.buildActivity(ShowAndShowDetailActivity.class, i).setup().get();
            TestSupport.idleFor(1500);
            ListView l = a.findViewById(R.id.listView);
            p("show " + sid + " " + shown(a) + " rows=" + l.getAdapter().getCount() + " toast=" + ShadowToast.getTextOfLatestToast());
            a.getTitleNext().performClick();
            p("share shown=" + ((View) a.findViewById(R.id.mShareView)).getVisibility() + " mask=" + a.findViewById(R.id.view_mask).getVisibility());
            a.findViewById(R.id.ll_share_wechat).performClick();
            android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
            p("dialog " + texts(d.getWindow().getDecorView()));
            d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idleFor(300); p("toast " + ShadowToast.getTextOfLatestToast());
            p("shares=" + cn.sharesdk.framework.ShareSDK.SHARES + " shown=" + ((View) a.findViewById(R.id.mShareView)).getVisibility());
        }
    }

    @Test public void route() {
        XApplication.geoLat = 39.9; XApplication.geoLng = 116.4;
        Intent i = new Intent(XApplication.getApplication(), NaviRouteActivity.class).putExtra("lat", "39.934").putExtra("lng", "116.455").putExtra("address", "朝阳区三里屯路19号");
        NaviRouteActivity a = Robolectric.buildActivity(NaviRouteActivity.class, i).setup().get();
        p("navi " + shown(a));
        for (int id : new int[] {R.id.map_bus_layout, R.id.map_drive_layout, R.id.map_walk_layout}) {
            a.findViewById(id).performClick();
            Intent n = shadowOf(a).getNextStartedActivity();
            RoadLineActivity r = Robolectric.buildActivity(RoadLineActivity.class, n).setup().get();
            TestSupport.idleFor(300);
            p("road " + n.getIntExtra("roadType", 0) + " " + shown(r));
        }
    }

    @Test public void pager() {
        java.util.ArrayList<String> u = new java.util.ArrayList<>(java.util.Arrays.asList("http://api.shop.example/a.png", "http://api.shop.example/b.png", "http://api.shop.example/c.png"));
        Intent i = new Intent(XApplication.getApplication(), com.js.xhz.weight.ImagePagerActivity.class).putExtra("image_urls", u).putExtra("image_index", 1).putExtra("suffix", "!origin");
        com.js.xhz.weight.ImagePagerActivity a = Robolectric.buildActivity(com.js.xhz.weight.ImagePagerActivity.class, i).setup().get();
        android.support.v4.view.ViewPager vp = a.findViewById(R.id.pager);
        p("pager " + shown(a) + " cur=" + vp.getCurrentItem() + " children=" + vp.getChildCount());
        vp.setCurrentItem(2);
        p("pager " + shown(a));
    }

    public static class Media extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri u, String[] c, String s, String[] a, String o) {
            android.database.MatrixCursor m = new android.database.MatrixCursor(c);
            for (int i = 1; i <= 4; i++) m.addRow(new Object[] {ALBUM + "/p" + i + ".jpg", "p" + i + ".jpg"});
            return m;
        }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
    @Test public void picture() {
        Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
        Intent i = new Intent(XApplication.getApplication(), PictureActivity.class).putExtra("picCount", 3);
        PictureActivity a = Robolectric.buildActivity(PictureActivity.class, i).setup().get();
        p("pic " + shown(a) + " n=" + ((GridView) a.findViewById(R.id.id_gridView)).getAdapter().getCount());
        GridView g = a.findViewById(R.id.id_gridView);
        for (int k : new int[] {0, 2, 3, 0, 1}) { g.performItemClick(g.getChildAt(k), k, k); p("pick " + k + " toast=" + ShadowToast.getTextOfLatestToast()); }
        a.getTitleNext().performClick();
        p("pic result " + shadowOf(a).getResultCode() + " " + shadowOf(a).getResultIntent().getExtras());
    }

    @Test public void joins() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleFor(3000);
        GridView ads = m.findViewById(R.id.ads_grid);
        p("ads n=" + (ads == null ? -1 : ads.getAdapter() == null ? -2 : ads.getAdapter().getCount()));
        if (ads != null && ads.getAdapter() != null) {
            ads.performItemClick(ads.getChildAt(2), 2, 2);
            Intent n = shadowOf(m).getNextStartedActivity();
            p("ad -> " + n.getComponent().getShortClassName() + " " + n.getExtras());
            HAdsWebActivity h = Robolectric.buildActivity(HAdsWebActivity.class, n).setup().get();
            p("ads web " + shown(h) + " url=" + shadowOf((android.webkit.WebView) h.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        HotShaiActivity hs = Robolectric.buildActivity(HotShaiActivity.class).setup().get();
        TestSupport.idleFor(2000);
        GridView pg = null;
        ListView hl = ((com.js.xhz.view.refreshview.PullToRefreshListView) hs.findViewById(R.id.discount_layout)).getRefreshableView();
        for (int i = 0; i < hl.getChildCount() && pg == null; i++) { View g = hl.getChildAt(i).findViewById(R.id.pic_grid); if (g instanceof GridView && ((GridView) g).getChildCount() > 1) pg = (GridView) g; }
        p("hot grid " + (pg == null ? "none" : pg.getChildCount()));
        if (pg != null) {
            pg.performItemClick(pg.getChildAt(1), 1, 1);
            Intent n = shadowOf(hs).getNextStartedActivity();
            p("pic -> " + n.getComponent().getClassName() + " " + n.getExtras());
            com.js.xhz.weight.ImagePagerActivity ip = Robolectric.buildActivity(com.js.xhz.weight.ImagePagerActivity.class, n).setup().get();
            TestSupport.idleFor(1500);
            p("pager " + shown(ip));
        }
        // release: album round trip
        java.io.File dir = new java.io.File(System.getProperty("java.io.tmpdir"), "album"); dir.mkdirs();
        for (int i = 1; i <= 4; i++) { android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888); b.eraseColor(0xff3366cc); java.io.FileOutputStream o = new java.io.FileOutputStream(new java.io.File(dir, "p" + i + ".jpg")); b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o); o.close(); }
        ALBUM = dir.getPath();
        Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
        ShowAndShowReleaseActivity r = Robolectric.buildActivity(ShowAndShowReleaseActivity.class, new Intent().putExtra("pid", 101L)).setup().get();
        p("release " + shown(r));
        ViewGroup gal = r.findViewById(R.id.gallery);
        View add = gal.getChildAt(0).findViewById(R.id.add_layout);
        p("add " + add);
        add.performClick(); TestSupport.idleFor(200);
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        p("dialog " + texts(d.getWindow().getDecorView()) + " showing=" + d.isShowing());
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); TestSupport.idleFor(100);
        Intent pi; while (!(pi = shadowOf(r).getNextStartedActivityForResult().intent).getComponent().getClassName().endsWith("PictureActivity")) p("skip " + pi);
        p("album -> " + pi.getComponent().getShortClassName() + " " + pi.getExtras());
        PictureActivity pa = Robolectric.buildActivity(PictureActivity.class, pi).setup().get();
        GridView g = pa.findViewById(R.id.id_gridView);
        g.performItemClick(g.getChildAt(0), 0, 0); g.performItemClick(g.getChildAt(1), 1, 1);
        pa.getTitleNext().performClick();
        shadowOf(r).receiveResult(pi, shadowOf(pa).getResultCode(), shadowOf(pa).getResultIntent());
        TestSupport.idleFor(3000);
        p("release after album: gallery items=" + ((ViewGroup) gal.getChildAt(0)).getChildCount() + " files=" + java.util.Arrays.toString(new java.io.File(com.js.xhz.Constants.IMAGE_CACHE).list()) + " " + shown(r));
    }
    static String ALBUM = "/sdcard/DCIM";
}

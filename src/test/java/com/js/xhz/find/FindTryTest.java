package com.js.xhz.find;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.activity.*;
import com.js.xhz.view.horizontalScrollView.PullToRefreshHomeView;
import com.js.xhz.view.refreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindTryTest {
    @Before public void up() { TestSupport.startBackend(); }

    static <T extends Activity> T open(Intent i) {
        try {
            return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) b.append("\n  [").append(texts(lv.getAdapter().getView(i, null, lv))).append("]");
        return b.toString();
    }
    static void p(String s) { System.out.println("### " + s); }

    static android.widget.GridView grid(View v) {
        if (v instanceof android.widget.GridView) return (android.widget.GridView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { android.widget.GridView g = grid(((ViewGroup) v).getChildAt(i)); if (g != null) return g; }
        return null;
    }
    static <T> T next(Activity a) { return (T) open(shadowOf(a).getNextStartedActivity()); }

    @Test public void explore() {
        org.robolectric.android.controller.ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = mc.get();
        PullToRefreshHomeView home = m.findViewById(R.id.home_layout);
        TestSupport.waitFor(() -> home.getLikeListView().getCount() > 0);
        android.widget.GridView g = grid(home.getPageLayout());
        p("grid " + g.getCount() + " " + texts(g.getAdapter().getView(1, null, g)));
        shadowOf(g).performItemClick(1);
        Intent i = shadowOf(m).getNextStartedActivity();
        p("icon -> " + i + " " + i.getExtras());
        Activity fa = open(i);
        TestSupport.idleFor(2000);
        p("FILTER icon " + texts(fa.getWindow().getDecorView()));
        fa.findViewById(R.id.filter_vendor_text).performClick();
        TestSupport.idleFor(300);
        ListView vl = ((PullToRefreshListView) fa.findViewById(R.id.lv_remark)).getRefreshableView();
        p("vendors " + rows(vl));
        shadowOf(vl).performItemClick(0);
        Activity vd = next(fa);
        TestSupport.idleFor(1500);
        p("VDETAIL " + texts(vd.getWindow().getDecorView()));
        vd.findViewById(R.id.comment_more_btn).performClick();
        p("more -> " + shadowOf(vd).getNextStartedActivity());

        mc.pause().resume();
        m.getTitleNext().performClick();
        Activity sel = next(m);
        TestSupport.idleFor(1500);
        p("SEL " + texts(sel.getWindow().getDecorView()));
        ListView lv = ((PullToRefreshListView) sel.findViewById(R.id.lv_selection)).getRefreshableView();
        p("SEL rows " + rows(lv));

        m.getSearch_layout().performClick();
        SearchActivity se = next(m);
        TestSupport.idleFor(1500);
        android.widget.EditText in = se.findViewById(R.id.input_edit);
        in.setText("编程");
        in.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        in.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        i = shadowOf(se).getNextStartedActivity();
        p("enter -> " + i + " " + i.getExtras() + " then " + shadowOf(se).getNextStartedActivity());
        Activity sr = open(i);
        TestSupport.idleFor(2000);
        p("RESULT " + texts(sr.getWindow().getDecorView()));
        SearchActivity se2 = (SearchActivity) open(new Intent(m, SearchActivity.class));
        TestSupport.idleFor(800);
        p("SEARCH2 " + texts(se2.getWindow().getDecorView()));

        m.findViewById(R.id.discover).performClick();
        TestSupport.idleFor(1500);
        m.findViewById(R.id.discover_discount).performClick();
        Activity hd = next(m);
        TestSupport.idleFor(1500);
        p("HDISC " + texts(hd.getWindow().getDecorView()));

        Activity ss = open(new Intent(m, SelectionSearchActivity.class));
        android.widget.EditText sin = ss.findViewById(R.id.et_selection_search_input);
        sin.setText("体验");
        p("SS btn " + ((TextView) ss.findViewById(R.id.btn_selection_search_cancel)).getText());
        ss.findViewById(R.id.btn_selection_search_cancel).performClick();
        TestSupport.idleFor(1500);
        p("SS " + texts(ss.getWindow().getDecorView()));
    }

    static ListView popList(Activity a, int id) {
        a.findViewById(R.id.btn_selection_caretory).getClass();
        return (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }
    static void scrollEnd(PullToRefreshListView p) {
        ListView lv = p.getRefreshableView();
        for (int k = 0; k < 20; k++) lv.scrollListBy(300);
        System.out.println("### last " + lv.getLastVisiblePosition() + " h " + lv.getHeight() + " children " + lv.getChildCount());
        p.onScrollStateChanged(lv, 0);
        TestSupport.idleFor(1200);
    }

    @Test public void explore2() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.js.xhz.ui.fragment.StartingFragment f = new com.js.xhz.ui.fragment.StartingFragment();
        m.replaceFragment(f);
        TestSupport.idleFor(1500);
        ListView sl = ((PullToRefreshListView) m.findViewById(R.id.lv_starting)).getRefreshableView();
        p("STARTING " + rows(sl));
        m.getTitleNext().performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        p("next -> " + i + " " + ((java.util.List) i.getSerializableExtra("list")).size());
        Activity sel = open(i);
        PullToRefreshListView pl = sel.findViewById(R.id.lv_selection);
        p("SEL start rows " + rows(pl.getRefreshableView()));
        TestSupport.idleFor(1500);
        p("SEL rows " + pl.getRefreshableView().getAdapter().getCount() + " footer " + pl.getFooterLoadingLayout().getState());
        scrollEnd(pl);
        p("SEL after scroll " + pl.getRefreshableView().getAdapter().getCount() + " footer " + pl.getFooterLoadingLayout().getState());
        scrollEnd(pl);
        p("SEL after scroll2 " + pl.getRefreshableView().getAdapter().getCount() + " footer " + pl.getFooterLoadingLayout().getState());
        scrollEnd(pl);
        p("SEL after scroll3 " + pl.getRefreshableView().getAdapter().getCount() + " footer " + pl.getFooterLoadingLayout().getState());
        sel.findViewById(R.id.btn_selection_caretory).performClick();
        ListView par = popList(sel, R.id.parent_lv), ch = popList(sel, R.id.child_lv);
        p("cate parents " + rows(par));
        shadowOf(par).performItemClick(1);
        p("cate children " + rows(ch));
        shadowOf(ch).performItemClick(1);
        TestSupport.idleFor(1200);
        p("SEL cate " + ((TextView) sel.findViewById(R.id.btn_selection_caretory)).getText() + rows(pl.getRefreshableView()));
        sel.findViewById(R.id.btn_selection_area).performClick();
        par = popList(sel, R.id.parent_lv); ch = popList(sel, R.id.child_lv);
        p("area parents " + rows(par));
        shadowOf(par).performItemClick(0);
        TestSupport.idleFor(1200);
        p("SEL area all " + ((TextView) sel.findViewById(R.id.btn_selection_area)).getText() + rows(pl.getRefreshableView()));
        sel.findViewById(R.id.btn_selection_age).performClick();
        ListView al = popList(sel, R.id.lv);
        p("ages " + rows(al));
        shadowOf(al).performItemClick(1);
        TestSupport.idleFor(1200);
        p("SEL age " + rows(pl.getRefreshableView()));

        m.getSearch_layout().performClick();
        i = shadowOf(m).getNextStartedActivity();
        p("search -> " + i + " " + ((java.util.List) i.getSerializableExtra("list")).size());

        com.js.xhz.XApplication.setDefaultVendorCityId("340");
        Activity ha = open(new Intent(m, HExpActActivity.class));
        TestSupport.idleFor(2500);
        p("HEXP 340 " + com.js.xhz.XApplication.getDefaultCityId() + " " + texts(ha.getWindow().getDecorView()));
    }

    @Test public void explore3() {
        Activity sel = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        PullToRefreshListView pl = sel.findViewById(R.id.lv_selection);
        TestSupport.waitFor(() -> pl.getRefreshableView().getAdapter().getCount() > 1);
        p("SEL rows " + pl.getRefreshableView().getAdapter().getCount() + " footer " + pl.getFooterLoadingLayout().getState());
        scrollEnd(pl);
        p("SEL after scroll " + pl.getRefreshableView().getAdapter().getCount() + " footer " + pl.getFooterLoadingLayout().getState());
        scrollEnd(pl);
        p("SEL after scroll2 " + pl.getRefreshableView().getAdapter().getCount() + " footer " + pl.getFooterLoadingLayout().getState());
        scrollEnd(pl);
        p("SEL after scroll3 " + pl.getRefreshableView().getAdapter().getCount() + " footer " + pl.getFooterLoadingLayout().getState() + rows(pl.getRefreshableView()));
        com.js.xhz.XApplication.setDefaultVendorCityId("999");
        Activity ha = Robolectric.buildActivity(HExpActActivity.class).setup().get();
        TestSupport.idleFor(2500);
        p("HEXP 999 " + com.js.xhz.XApplication.getDefaultCityId() + " " + texts(ha.getWindow().getDecorView()));
        p("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}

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

    static Activity open(Intent i) {
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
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

    @Test public void explore() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshHomeView home = m.findViewById(R.id.home_layout);
        TestSupport.waitFor(() -> home.getLikeListView().getCount() > 0);
        m.getTitleNext().performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        p("next -> " + i);
        Activity sel = open(i);
        TestSupport.idleFor(1500);
        p("SEL " + texts(sel.getWindow().getDecorView()));
        ListView lv = ((PullToRefreshListView) sel.findViewById(R.id.lv_selection)).getRefreshableView();
        p("SEL rows " + rows(lv));
        sel.findViewById(R.id.btn_selection_sort).performClick();
        View pop = shadowOf(sel.getApplication()).getLatestPopupWindow().getContentView();
        p("sort popup " + texts(pop));
        ListView sl = (ListView) pop.findViewById(R.id.lv);
        shadowOf(sl).performItemClick(2);
        TestSupport.idleFor(1000);
        p("SEL sorted rows " + rows(lv));

        m.getSearch_layout().performClick();
        i = shadowOf(m).getNextStartedActivity();
        p("search -> " + i);
        Activity se = open(i);
        TestSupport.idleFor(1500);
        p("SEARCH " + texts(se.getWindow().getDecorView()));

        home.getHomeAct().performClick();
        i = shadowOf(m).getNextStartedActivity();
        p("act -> " + i);
        Activity ha = open(i);
        TestSupport.idleFor(1500);
        p("HEXP " + texts(ha.getWindow().getDecorView()));

        home.getHomeVendor().performClick();
        i = shadowOf(m).getNextStartedActivity();
        p("vendor -> " + i);
        Activity fa = open(i);
        TestSupport.idleFor(2000);
        p("FILTER " + texts(fa.getWindow().getDecorView()));

        GridViewClick: {
            android.widget.GridView g = (android.widget.GridView) ((ViewGroup) home.getPageLayout()).findViewById(R.id.myviewpager) == null ? null : null;
        }
        p("pagelayout " + home.getPageLayout().getChildCount());
        p("likes " + rows(home.getLikeListView()));
    }
}

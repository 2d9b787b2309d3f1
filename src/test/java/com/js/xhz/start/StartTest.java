package com.js.xhz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.bean.CityBean;
import com.js.xhz.view.horizontalScrollView.PullToRefreshHomeView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.BackendServer;

/** The start (issue 7): launcher, hand-over, the three tabs, push and browser links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before public void up() { TestSupport.startBackend(); }

    static Activity open(Intent i) {
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks v and opens the screen it starts, which must be c. */
    static Activity opens(Activity host, View v, Class<?> c) {
        v.performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        Activity a = open(i);
        assertFalse(c.getSimpleName(), a.isFinishing());
        return a;
    }

    /** Starts as Android does and returns MainActivity with the home tab's data shown. */
    static MainActivity launch(Intent launch) {
        Activity w = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertTrue(w.isFinishing());
        MainActivity m = (MainActivity) open(shadowOf(w).getNextStartedActivity());
        PullToRefreshHomeView home = m.findViewById(R.id.home_layout);
        TestSupport.waitFor(() -> home.getLikeListView().getCount() > 0);
        return m;
    }

    static MainActivity launch() {
        return launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.js.xhz"));
    }

    static void login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.name)).setText("13800000001");
        ((TextView) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(XApplication::isLogin);
    }

    @Test public void launchReachesMainWithHomeDataAndAsksForTheCityOnce() {
        MainActivity m = launch();
        assertEquals(SelectCityActivity.class.getName(), shadowOf(m).getNextStartedActivityForResult().intent.getComponent().getClassName());
        PullToRefreshHomeView home = m.findViewById(R.id.home_layout);
        assertEquals(BackendServer.store().seed.getJSONArray("ads").size(), home.getAdsGridView().getCount());
        assertEquals(1, home.getPageLayout().getChildCount());
        assertEquals("北京", m.getTitleBack().getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(XApplication.person);
    }
}

/*
 * Robolectric tests of the app's start, running against the test backend. A launch goes through
 * WelcomeActivity, which is expected to finish within two seconds of looper time. MainActivity is
 * then built from the intent it started and returned once the home tab shows data. The controller
 * of the latest MainActivity is kept in a static field, so tests can pause, resume or destroy it
 * to replay lifecycle steps. Statics are reset before each test as a fresh process would have
 * them. Push broadcasts and browser links are followed through that same launch path to the
 * product screen.
 */
package com.js.xhz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.bean.HAdsBean;
import com.js.xhz.bean.HDiscoverBean;
import com.js.xhz.bean.HLikeBean;
import com.js.xhz.ui.fragment.HomeFragment;
import com.js.xhz.util.XConstance;
import com.js.xhz.view.horizontalScrollView.PullToRefreshHomeView;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.BackendServer;

/** The start: launcher, hand-over, the three tabs, push and browser links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Replaced by each launch, so pause, resume and destroy always act on the latest MainActivity.
     */
    static ActivityController<MainActivity> main;

    @Before public void up() {
        TestSupport.startBackend();
        // a new process: the app's statics as they start
        HomeFragment.isOnitemClick = false;
        MainActivity.isForeground = false;
        XApplication.person = null;
    }

    @After
    public void down() {
        TestSupport.settle();
    }

    static Activity open(Intent i) {
        try {
            // Resolves the screen from the intent's class name, so any explicit intent from a
            // shadow queue can be opened. A missing class is rethrown unchecked.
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
        // The screen's simple name is the failure message. A screen that finishes straight after
        // setup has rejected its intent.
        assertFalse(c.getSimpleName(), a.isFinishing());
        return a;
    }

    /** Starts as Android does and returns MainActivity with the home tab's data shown. */
    static MainActivity launch(Intent launch) {
        Activity w = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Runs two seconds of main-looper time, so the welcome screen's delayed hand-over takes
        // place.
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertTrue(w.isFinishing());
        // MainActivity is built from the exact intent the welcome screen started, so its extras
        // reach it.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(w).getNextStartedActivity()).setup();
        MainActivity m = main.get();
        PullToRefreshHomeView home = m.findViewById(R.id.home_layout);
        TestSupport.waitFor(() -> home.getLikeListView().getCount() > 0);
        return m;
    }

    static MainActivity launch() {
        // The package's launcher intent, the same one that tapping the app icon sends.
        return launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.js.xhz"));
    }

    /** Clicks row p of l, which opens screen c with key = value. */
    static void row(Activity m, AdapterView<?> l, int p, Class<?> c, String key, String value) {
        // No row view is passed, and the position doubles as the id.
        l.performItemClick(null, p, p);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getStringExtra(key));
        assertFalse(open(i).isFinishing());
    }

    @Test public void launchReachesMainWithHomeDataAndAsksForTheCityOnce() {
        MainActivity m = launch();
        // The first launch asks for a city with a result request.
        assertEquals(SelectCityActivity.class.getName(), shadowOf(m).getNextStartedActivityForResult().intent.getComponent().getClassName());
        PullToRefreshHomeView home = m.findViewById(R.id.home_layout);
        assertTrue(home.getAdsGridView().getCount() > 0);
        // One child in the page layout means only the first page is loaded.
        assertEquals(1, home.getPageLayout().getChildCount());
        assertEquals("北京", m.getTitleBack().getText().toString());
        // With the seeded version, no upgrade dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(XApplication.person);
        // a newer version on the server: the upgrade dialog, whose button downloads it
        BackendServer.store().seed.getJSONObject("version").put("apkCode", 2);
        launch();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("1. 新增晒一晒\n2. 修复已知问题", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the button's handler runs and shows its toast.
        shadowMainLooper().idle();
        assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test public void homeTilesAdsAndLikesOpenTheirScreens() {
        MainActivity m = launch();
        PullToRefreshHomeView home = m.findViewById(R.id.home_layout);
        opens(m, home.getHomeAct(), HExpActActivity.class);
        opens(m, home.getHomeShare(), HShareActivity.class);
        opens(m, home.getHomeVendor(), FilterActivity.class);
        // Indexed by ad type. Slot 0 is unused, and type 2, for example, opens
        // HotShaiDetailActivity with the id under "sid".
        Class<?>[] adScreens = { null, StartingDetailActivity.class, HotShaiDetailActivity.class, HAdsWebActivity.class };
        String[] adKeys = { null, "starting_id", "sid", "weburl" };
        for (int p = 0; p < home.getAdsGridView().getCount(); p++) {
            HAdsBean b = (HAdsBean) home.getAdsGridView().getItemAtPosition(p);
            int t = Integer.parseInt(b.getType());
            // Type 3 ads pass their URL, and all the others pass their kid.
            row(m, home.getAdsGridView(), p, adScreens[t], adKeys[t], t == 3 ? b.getUrl() : b.getKid());
        }
        ListView likes = home.getLikeListView();
        Set<String> seen = new HashSet<String>();
        for (int p = 0; p < likes.getCount(); p++) {
            HLikeBean b = (HLikeBean) likes.getItemAtPosition(p);
            // add returns true only the first time a type is seen, so one row of each type is
            // opened.
            if (seen.add(b.getType())) {
                boolean product = b.getType().equals("1");
                row(m, likes, p, product ? StartingDetailActivity.class : VendorDetailActivity.class, product ? "starting_id" : "vendor_vid", b.getKid());
            }
        }
        // The likes hold exactly two types: products and vendors.
        assertEquals(2, seen.size());
    }

    @Test public void homeLoadsMoreOnScrollRefreshesOnPullAndFollowsTheCity() {
        MainActivity m = launch();
        PullToRefreshHomeView home = m.findViewById(R.id.home_layout);
        int first = home.getLikeListView().getCount();
        // Scrolling far past the end triggers the next page.
        home.getRefreshableView().scrollTo(0, 100000);
        TestSupport.waitFor(() -> home.getLikeListView().getCount() > first);
        // pull down from the top: page 1 again, in place of the longer list
        home.getRefreshableView().scrollTo(0, 0);
        long t = SystemClock.uptimeMillis();
        for (int y = 10; y <= 610; y += 30) {
            home.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
        // The refresh replaces the longer list with page 1, so the count returns to its first
        // value.
        TestSupport.waitFor(() -> home.getLikeListView().getCount() == first);
        assertEquals(1, home.getPageLayout().getChildCount());
        // the city button: SelectCityActivity's pick reloads the tab for that city
        String before = ((HLikeBean) home.getLikeListView().getItemAtPosition(0)).getKid();
        m.getTitleBack().performClick();
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        Activity city = open(r.intent);
        ListView cities = city.findViewById(R.id.city_list);
        TestSupport.waitFor(() -> cities.getChildCount() > 1);
        // Child 1 is the second city in the list.
        cities.getChildAt(1).performClick();
        // Paused before the result and resumed after, matching the order in which Android delivers
        // a result before onResume.
        main.pause();
        shadowOf(m).receiveResult(r.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        main.resume();
        assertEquals("上海", m.getTitleBack().getText().toString());
        // The pick also stores the city's id, which later requests use.
        assertEquals("289", XApplication.getDefaultCityId());
        TestSupport.waitFor(() -> !before.equals(((HLikeBean) home.getLikeListView().getItemAtPosition(0)).getKid()));
    }

    @Test public void discoverShowsItsListAndItsTilesOpenTheirScreens() {
        MainActivity m = launch();
        m.findViewById(R.id.discover).performClick();
        // Idles so the tab switch and its first load begin.
        shadowMainLooper().idle();
        ListView l = m.findViewById(R.id.discover_list);
        TestSupport.waitFor(() -> l.getCount() > 0);
        opens(m, m.findViewById(R.id.discover_vendor), FilterActivity.class);
        // The vendor tile sets the filter type before FilterActivity opens.
        assertEquals(1, XConstance.FILTER_TYPE);
        opens(m, m.findViewById(R.id.discover_hot), HotShaiActivity.class);
        opens(m, m.findViewById(R.id.discover_discount), HDiscountActivity.class);
        Set<String> seen = new HashSet<String>();
        for (int p = 0; p < l.getCount(); p++) {
            HDiscoverBean b = (HDiscoverBean) l.getItemAtPosition(p);
            if (seen.add(b.getType())) {
                boolean product = b.getType().equals("1");
                row(m, l, p, product ? StartingDetailActivity.class : HotShaiDetailActivity.class, product ? "starting_id" : "sid", b.getKid());
            }
        }
        assertEquals(2, seen.size());
    }

    @Test public void tabsComeBackWithTheirDataAndTitleBars() {
        MainActivity m = launch();
        PullToRefreshHomeView home = m.findViewById(R.id.home_layout);
        // Starting is visited twice, so the home list is checked again after the other tabs.
        for (int tab : new int[] { R.id.my, R.id.starting, R.id.discover, R.id.starting }) {
            m.findViewById(tab).performClick();
            TestSupport.idleFor(300);
            if (tab == R.id.my) {
                assertEquals("个人中心", m.getTitleView().getText().toString());
                assertEquals(View.VISIBLE, m.getTitleView().getVisibility());
                assertEquals(View.GONE, m.getSearch_layout().getVisibility());
            } else {
                assertEquals(View.GONE, m.getTitleView().getVisibility());
                assertEquals(View.VISIBLE, m.getSearch_layout().getVisibility());
                ListView list = tab == R.id.discover ? m.findViewById(R.id.discover_list) : home.getLikeListView();
                TestSupport.waitFor(() -> list.getCount() > 0 && list.isShown());
            }
        }
        // Coming back to a tab reuses the same home view rather than building a new one.
        assertSame(home, m.findViewById(R.id.home_layout));
    }

    @Test public void myTabAsksForLoginWhenLoggedOutAndShowsTheUserWhenLoggedIn() {
        MainActivity m = launch();
        m.findViewById(R.id.my).performClick();
        shadowMainLooper().idle();
        TextView name = m.findViewById(R.id.name);
        assertEquals("登录", name.getText().toString());
        opens(m, m.findViewById(R.id.setting), SettingsActivity.class);
        // Each locked entry starts LoginActivity and shows the not-logged-in toast.
        for (int id : new int[] { R.id.myOrder, R.id.myCoin, R.id.collect, R.id.myShow, R.id.myMsg }) {
            opens(m, m.findViewById(id), LoginActivity.class);
            assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        }
        Activity login = opens(m, name, LoginActivity.class);
        ((TextView) login.findViewById(R.id.name)).setText("13800000001");
        ((TextView) login.findViewById(R.id.pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        TestSupport.waitFor(login::isFinishing);
        // Pause and resume so MainActivity reads the user who has just logged in.
        main.pause().resume();
        TestSupport.waitFor(() -> name.getText().toString().equals("乐乐妈妈"));
        opens(m, name, UserInfoActivity.class);
        opens(m, m.findViewById(R.id.myOrder), MyOrderActivity.class);
        opens(m, m.findViewById(R.id.myCoin), MyCoinActivity.class);
        opens(m, m.findViewById(R.id.collect), MyCollectActivity.class);
        opens(m, m.findViewById(R.id.myShow), HMyShowActivity.class);
        opens(m, m.findViewById(R.id.myMsg), MyMsgActivity.class);
        // the next start loads the user before the tab is opened
        XApplication.person = null;
        launch();
        TestSupport.waitFor(() -> XApplication.person != null);
        assertEquals("乐乐妈妈", XApplication.person.getNickname());
    }

    /** i opens product pid, and its screen shows it. */
    static void opensProduct(Intent i, int pid) {
        assertEquals(StartingDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("" + pid, i.getStringExtra("starting_id"));
        TextView title = open(i).findViewById(R.id.product_title_text);
        // The title must match the backend's stored title for that product.
        TestSupport.waitFor(() -> title.getText().toString().equals(BackendServer.store().products.get(pid).getString("title")));
    }

    static Intent startedAfterCityPick(Activity m) {
        Intent i;
        // Pops and skips the SelectCityActivity starts, returning the first start of any other
        // screen.
        while ((i = shadowOf(m).getNextStartedActivity()).getComponent().getClassName().equals(SelectCityActivity.class.getName())) {
        }
        return i;
    }

    static void push(String action, String message) {
        // The category is the app's package, which the app's push receiver matches.
        Intent i = new Intent(action).addCategory("com.js.xhz").putExtra(JPushInterface.EXTRA_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // Idles so the receiver and anything it posts run before the next step.
        shadowMainLooper().idle();
    }

    @Test public void anOpenedPushOpensTheProduct() {
        // app in the background: the push starts the app, which opens the product
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"pid\":101}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no MainActivity in the foreground, the open starts the app at WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
        opensProduct(startedAfterCityPick(launch(start)), 101);
        // app in the foreground: straight to the product
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"pid\":111}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        // With MainActivity in the foreground, the open goes straight to the product screen.
        opensProduct(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 111);
    }

    @Test public void aBrowserLinkWithPidOpensTheProduct() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xhz://product?pid=101"));
        // The xhz scheme resolves to WelcomeActivity, so a browser link starts the app there.
        ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(WelcomeActivity.class.getName(), r.activityInfo.name);
        opensProduct(startedAfterCityPick(launch(link)), 101);
        // The pid from the browser is cleared once it has been used, so a later start does not
        // open the product again.
        assertEquals("", XApplication.getBrowserPid());
        // a shared link may carry more parameters after the pid
        main.pause().stop().destroy();
        // Parameters after pid are ignored, and 102 is still opened.
        opensProduct(startedAfterCityPick(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("xhz://product?pid=102&from=share")))), 102);
    }
}

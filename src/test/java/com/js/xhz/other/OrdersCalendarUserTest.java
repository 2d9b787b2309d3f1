/*
 * Covers the order list and its share panel, the order detail and refund flow, the growth calendar
 * and month picker, and the user page, vouchers and event fragment, all against the test backend
 * started in setUp and settled in down. Screen content is checked through shown, which flattens
 * every visible text in a window into one string with a bar after each text, so an assertion can
 * match a run of neighbouring texts. The refund test also reads the backend's in-memory order
 * store through BackendServer.store, so it checks both what the screen says and what the server
 * kept. Unlike the other suites' helpers, open here idles a fixed time after setup so first loads
 * can finish.
 */
package com.js.xhz.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.ui.fragment.EventFragment;
import com.js.xhz.view.refreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import shopbackend.BackendServer;

/** Screens of the other version: orders and refunds (job 15), growth calendar (26), user page, vouchers, events (28). */
@RunWith(RobolectricTestRunner.class)
public class OrdersCalendarUserTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void down() {
        TestSupport.settle();
    }

    /**
     * Depth-first walk with one rule per kind of view. A view that is not VISIBLE adds nothing and
     * hides its whole subtree, whether it is GONE or INVISIBLE. A TextView, including buttons and
     * edit fields as subclasses, adds its text plus a bar. A ViewGroup adds its children's results
     * in child order, and any other view adds nothing. For example, a visible row with texts ¥99
     * and x1 yields ¥99|x1|, and the same row set GONE yields an empty string.
     */
    static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is not a group never
        // reaches the cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String shown(Activity a) {
        // Starting from the decor view takes in everything the window shows, not just the content
        // layout.
        return shown(a.getWindow().getDecorView());
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // Tests pass null when the screen needs no extras. The idle afterwards lets first requests
        // and posted work run before any assertion.
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.idleFor(800);
        return a;
    }

    /**
     * Fixed to the seeded user whose orders, vouchers and calendar the tests read.
     */
    static void login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText("13800000001");
        ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> XApplication.isLogin());
    }

    /** The seeded paid activity order (two codes) of user 1. */
    static JSONObject activityOrder() {
        // Takes the first stored order whose type is 1 and fails the test at once if the seed has
        // none. The returned object is the live store entry, so changes the backend makes later
        // show through it.
        for (JSONObject o : BackendServer.store().orders.values()) if (o.getIntValue("type") == 1) return o;
        throw new AssertionError();
    }

    @Test
    public void ordersTabsRedPaperAndInvalid() {
        login();
        // The wait matches one order's title. The unpaid order's row must then show title, price,
        // quantity and state next to each other in that order.
        MyOrderNewActivity a = open(MyOrderNewActivity.class, null);
        TestSupport.waitFor(() -> shown(a).contains("周末亲子绘画营"));
        assertTrue(shown(a).contains("少儿编程体验课|¥99|x1|待付款|"));
        // The unused tab moves the pager to page 2 and the indicator with it, so only the chosen
        // tab's underline stays visible.
        a.findViewById(R.id.tab_unused).performClick();
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tab_indicator_unused).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tab_indicator_all).getVisibility());
        // the red paper opens the share panel; WeChat shares the order's red paper
        a.findViewById(R.id.btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_view).getVisibility());
        // Taking the share count first lets the new share be read by index, whatever earlier tests
        // left in the list.
        int shares = ShareSDK.SHARES.size();
        // Choosing WeChat raises a confirm dialog, and its positive button must be pressed before
        // the share is recorded asynchronously.
        a.findViewById(R.id.ll_share_wechat).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShareSDK.SHARES.size() > shares);
        Map<String, Object> share = ShareSDK.SHARES.get(shares);
        assertEquals("Wechat", share.get("platform"));
        // The pattern fixes only the shape: a quoted product name, then an http link ending in
        // /h5/product/ and digits with .html.
        assertTrue(((String) share.get("title")).matches("我给孩子报名了「.+」 http://.*/h5/product/\\d+\\.html"));
        // The price icon leads to the invalid-orders screen, which must list the expired order and
        // no unpaid one.
        a.findViewById(R.id.price_deal_iv).performClick();
        OrderInvalidActivity inv = open(OrderInvalidActivity.class, shadowOf(a).getNextStartedActivity());
        TestSupport.waitFor(() -> shown(inv).contains("钢琴启蒙体验课|¥49|x1|已失效|"));
        assertFalse(shown(inv).contains("待付款"));
    }

    @Test
    public void detailApplyRefundAndRefundDetail() {
        login();
        JSONObject order = activityOrder();
        // The first code of the seeded two-code order is the one refunded.
        String orderNum = order.getString("order_num"), code = order.getJSONArray("codes").getJSONObject(0).getString("code");
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("order_num", orderNum));
        TestSupport.waitFor(() -> shown(d).contains(orderNum));
        assertTrue(shown(d).contains("周末亲子绘画营|") && shown(d).contains(code) && shown(d).contains("实付：|180|"));
        d.findViewById(R.id.order_detail_toRefund).performClick();
        // The refund screen is started for a result. This test pins its request code and the
        // result code it sets on finish.
        IntentForResult toRefund = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(100, toRefund.requestCode);
        ApplyRefundActivity r = open(ApplyRefundActivity.class, toRefund.intent);
        // Submitting before any code is chosen is refused with a toast.
        r.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择需要退款的券码", ShadowToast.getTextOfLatestToast());
        ListView codes = r.findViewById(R.id.listView);
        // getChildCount counts laid-out rows, so both code rows must be on screen for the taps
        // below.
        assertEquals(2, codes.getChildCount());
        // Three taps check code one, check code two, then uncheck code two, leaving one code. The
        // counters must show one coupon and 120, which proves that unchecking subtracts again.
        codes.getChildAt(0).findViewById(R.id.code_check).performClick();
        codes.getChildAt(1).findViewById(R.id.code_check).performClick();
        codes.getChildAt(1).findViewById(R.id.code_check).performClick();
        assertEquals("1", ((TextView) r.findViewById(R.id.couponText)).getText().toString());
        assertEquals("120", ((TextView) r.findViewById(R.id.amountText)).getText().toString());
        r.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = r.findViewById(R.id.radioGroup);
        // Picks the second reason by its view id. Submitting now sends the refund and finishes the
        // screen.
        reasons.check(reasons.getChildAt(1).getId());
        r.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(r::isFinishing);
        assertEquals(200, shadowOf(r).getResultCode());
        // The order object is the same store entry read before, so the first code's new status and
        // reason are visible without a new fetch.
        assertEquals(3, order.getJSONArray("codes").getJSONObject(0).getIntValue("status"));
        assertEquals("计划有变，没时间去", order.getJSONArray("codes").getJSONObject(0).getString("reason"));
        // the refunded code's progress; the other code can still be refunded
        OrderRefundDetailActivity done = open(OrderRefundDetailActivity.class, new Intent().putExtra("code", code).putExtra("order_num", orderNum));
        // A refunded code shows its amount and progress texts and no cancel button.
        TestSupport.waitFor(() -> shown(done).contains("¥ 120|"));
        assertTrue(shown(done).contains("退款成功|退款已到账|"));
        assertEquals(View.GONE, done.findViewById(R.id.cancelRefund).getVisibility());
        String other = order.getJSONArray("codes").getJSONObject(1).getString("code");
        // The second code was never refunded, so its page offers cancel, which starts a screen
        // carrying the same order number.
        OrderRefundDetailActivity open = open(OrderRefundDetailActivity.class, new Intent().putExtra("code", other).putExtra("order_num", orderNum));
        TestSupport.waitFor(() -> open.findViewById(R.id.cancelRefund).getVisibility() == View.VISIBLE);
        open.findViewById(R.id.cancelRefund).performClick();
        assertEquals(orderNum, shadowOf(open).getNextStartedActivity().getStringExtra("order_num"));
    }

    @Test
    public void growthCalendarAndMonthPicker() {
        login();
        GrowupCalendarActivity g = open(GrowupCalendarActivity.class, null);
        // this month holds the unpaid order made an hour ago
        TestSupport.waitFor(() -> shown(g).contains("少儿编程体验课|海淀区成府路28号|"));
        // Moving to the next month hides both the month and the day layouts.
        g.findViewById(R.id.nextMonth).performClick();
        TestSupport.waitFor(() -> g.findViewById(R.id.month_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, g.findViewById(R.id.day_layout).getVisibility());
        CalendarActivity c = open(CalendarActivity.class, null);
        TextView month = c.findViewById(R.id.monthText);
        String now = month.getText().toString();
        // The right button leaves the text unchanged on the current month, so the picker cannot go
        // past it. The left button steps one month back.
        c.findViewById(R.id.rightBtn).performClick();
        assertEquals(now, month.getText().toString());
        c.findViewById(R.id.leftBtn).performClick();
        assertFalse(now.equals(month.getText().toString()));
        // twelve months back is this month of last year, December included
        for (int k = 1; k < 12; k++) c.findViewById(R.id.leftBtn).performClick();
        Calendar today = Calendar.getInstance();
        // The loop's eleven clicks plus the one before make twelve. substring(4) drops the first
        // four characters, so the check assumes the month text starts with a four-digit year.
        assertEquals((today.get(Calendar.YEAR) - 1) + now.substring(4), month.getText().toString());
    }

    @Test
    public void userCenterVouchersAndEvents() {
        // User 1 is seeded with a post whose text the wait matches. An unknown uid finishes the
        // screen with a toast.
        UserCenterActivity u = open(UserCenterActivity.class, new Intent().putExtra("uid", "1"));
        TestSupport.waitFor(() -> shown(u).contains("孩子第一次画大幅油画"));
        UserCenterActivity nobody = open(UserCenterActivity.class, new Intent().putExtra("uid", "99"));
        TestSupport.waitFor(nobody::isFinishing);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // Opened without a login, the voucher screen only shows the login toast.
        open(VoucherCourseActivity.class, null);
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        login();
        VoucherCourseActivity v = open(VoucherCourseActivity.class, null);
        TestSupport.waitFor(() -> shown(v).contains("50元绘画代金券|"));
        // the voucher's product ends 60 days from today in the seed data
        Calendar end = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so 60 days after a late-November day lands
        // in January. The expected date is then formatted as yyyy-MM-dd.
        end.add(Calendar.DAY_OF_MONTH, 60);
        assertTrue(shown(v).contains("有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(end.getTime())));
        // events: a tap opens the product; a business without events shows the empty hint
        FragmentActivity host = event(null);
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TestSupport.waitFor(() -> shown(host).contains("少儿编程体验课|"));
        // The first child is passed as the clicked view, so the fragment gets a real row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(StartingDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        FragmentActivity none = event("none");
        TestSupport.waitFor(() -> shown(none).contains("暂无数据"));
    }

    /**
     * Hosts EventFragment in a plain FragmentActivity, passing the business id, which may be null,
     * under the key busniessId.
     */
    static FragmentActivity event(String business) {
        Bundle b = new Bundle();
        b.putString("busniessId", business);
        Fragment f = new EventFragment();
        f.setArguments(b);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // executePendingTransactions runs the commit now, so the fragment's views are in the
        // content area when the caller looks them up.
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }
}

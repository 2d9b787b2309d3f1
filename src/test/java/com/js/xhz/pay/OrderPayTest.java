/*
 * Exercises the unpaid-order pay screen with WeChat and Alipay, the pay-failure screen and the
 * comment screen; each test starts with the backend up and user 1 logged in. Orders are created by
 * posting straight to the order endpoint, not through the UI. Each order's state is then read from
 * the backend's store by order number, so a test sees whether a pay result reached the server. The
 * Alipay answer is driven by PayTask's static PAID switch, which a finally block resets. The pay
 * screen is built through an ActivityController, so a test can take it through destroy and count
 * its broadcast receivers.
 */
package com.js.xhz.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.CommentActivity;
import com.js.xhz.activity.LoginActivity;
import com.js.xhz.activity.NOTPayOrder_Activity;
import com.js.xhz.activity.OrderPayFalseActivity;
import com.js.xhz.bean.MyOrderBean;
import com.js.xhz.bean.OrderResult;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.wxapi.WXPayEntryActivity;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    /**
     * Every order here is created for this logged-in user.
     */
    @Before public void up() {
        TestSupport.startBackend();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText("13800000001");
        ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(XApplication::isLogin);
    }

    @After
    public void down() {
        TestSupport.settle();
    }

    /** A new order of user 1 for one of product pid, as order/c.json answers it. */
    static MyOrderBean order(int pid) {
        // Only type 2 and the product id are sent. The one-element array lets the anonymous
        // callback hand back the parsed order.
        RequestParams p = new RequestParams();
        p.put("type", "2"); p.put("pid", "" + pid);
        final MyOrderBean[] o = {null};
        HttpUtils_2.post("order/c.json", p, new JsonObjectHttpResponse<MyOrderBean>(MyOrderBean.class) {
            @Override public void onSuccess(MyOrderBean b) { o[0] = b; }
            // An error leaves the slot null, so the wait below never ends by success.
            @Override public void onError() { }
        });
        TestSupport.waitFor(() -> o[0] != null);
        return o[0];
    }

    /**
     * Looks up the backend's entry by the number the create call returned. A number missing from
     * the store makes get return null, and the getString call then throws.
     */
    static String status(MyOrderBean o) { return BackendServer.store().orders.get(o.getOrder_num()).getString("status"); }

    static ActivityController<NOTPayOrder_Activity> payScreen(MyOrderBean o) {
        // Returns the controller after setup, not the activity, so callers can later pause, stop
        // and destroy it.
        return Robolectric.buildActivity(NOTPayOrder_Activity.class, new Intent().putExtra("MyOrderBean", o)).setup();
    }

    /** Receivers of the pay screen's result action that take this app's broadcasts only. */
    static long payReceivers() {
        // Counts registered receivers whose filter has the NOTPayOrder_Activity action and whose
        // flags include RECEIVER_NOT_EXPORTED. A receiver registered without that flag is left
        // out.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("NOTPayOrder_Activity") && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0).count();
    }

    @Test public void wechatUnpaidAnswerShowsFailure() {
        MyOrderBean o = order(105);
        ActivityController<NOTPayOrder_Activity> c = payScreen(o);
        NOTPayOrder_Activity a = c.get();
        // One such receiver exists while the screen lives and none after destroy, so the screen
        // removes what it registered.
        assertEquals(1, payReceivers());
        assertEquals("少儿编程体验课", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("99", ((TextView) a.findViewById(R.id.order_price)).getText().toString());
        // No mode is selected, so submit goes the WeChat way and starts the entry activity only
        // after the pay request returns. That is why the test waits for a started intent.
        a.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent wx = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Running the entry activity with that intent yields the failure toast, and the stored
        // order stays unpaid.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        TestSupport.waitFor(() -> ShadowToast.showedToast("支付失败"));
        assertEquals("unpay", status(o));
        c.pause().stop().destroy();
        assertEquals(0, payReceivers());
    }

    @Test public void alipayUnpaidAnswerTakesTheFailurePath() {
        MyOrderBean o = order(105);
        NOTPayOrder_Activity a = payScreen(o).get();
        // Selecting the Alipay mode sends submit through PayTask. With PAID not set, the answer
        // gives both the failure and the cancelled toasts.
        a.findViewById(R.id.select_pay_zfb_mode).performClick();
        a.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("支付失败"));
        assertTrue(ShadowToast.showedToast("交易已取消"));
        assertEquals("unpay", status(o));
    }

    @Test public void alipayPaidAnswerIsConfirmedWithTheServer() {
        MyOrderBean o = order(107);
        NOTPayOrder_Activity a = payScreen(o).get();
        a.findViewById(R.id.select_pay_zfb_mode).performClick();
        // The finally block puts PAID back even if the wait fails, so later tests get the unpaid
        // answer again.
        PayTask.PAID = true;
        try {
            a.findViewById(R.id.submit).performClick();
            TestSupport.waitFor(() -> ShadowToast.showedToast("支付成功"));
        } finally {
            PayTask.PAID = false;
        }
        // Success is confirmed with the server, so the stored status must read pay, and the
        // progress dialog must be closed.
        assertEquals("pay", status(o));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test public void payFailureShowsTheOrderAndOtherProducts() {
        // The extras are built by hand, so no stored order is needed. The code text must show the
        // given order number.
        ProductBean pb = new ProductBean();
        pb.setPid(101);
        pb.setTitle("周末亲子绘画营");
        OrderResult r = new OrderResult();
        r.setOrder_num("20250101000000");
        OrderPayFalseActivity a = Robolectric.buildActivity(OrderPayFalseActivity.class, new Intent()
                .putExtra("productDetail", pb).putExtra("OrderResult", r).putExtra("Source", "1")).setup().get();
        assertEquals("周末亲子绘画营", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        assertEquals("体验码 ：20250101000000", ((TextView) a.findViewById(R.id.code_name)).getText().toString());
        ListView l = a.findViewById(R.id.listView);
        // Other products load asynchronously, and the first row must be the free one priced ¥0.
        TestSupport.waitFor(() -> l.getChildCount() > 0);
        assertEquals("油画棒免费体验课", ((TextView) l.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("¥0", ((TextView) l.getChildAt(0).findViewById(R.id.price)).getText().toString());
        // The pay-again button just finishes this screen.
        a.findViewById(R.id.recycle_pay).performClick();
        assertTrue(a.isFinishing());
    }

    @Test public void commentOnAPaidOrder() {
        MyOrderBean o = order(102); // free, so paid at once
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("order", o)).setup().get();
        // A text under the length limit is refused with the limit toast, and the screen stays
        // open.
        EditText text = a.findViewById(R.id.content);
        text.setText("太短了");
        a.findViewById(R.id.submit).performClick();
        assertEquals("评论内容最少20字,最多200字", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A star rating is set before the valid text. Submitting then finishes the screen and
        // marks the stored order reviewed.
        a.findViewById(R.id.start_3).performClick();
        text.setText("老师很耐心，孩子玩得很开心，环境也很干净，下次还来这里上课。");
        a.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("评论成功"));
        assertTrue(a.isFinishing());
        assertTrue(BackendServer.store().orders.get(o.getOrder_num()).getBooleanValue("reviewed"));
    }
}

/*
 * Walks from the product page through ordering and payment. opens() builds each next screen from
 * the Intent the previous one started and checks that it is the expected class. Prices and coins
 * are checked on screen and in lastOrder(), which returns the last order in the store's iteration
 * order. login() signs in through LoginActivity, and detail() opens a product page and waits for
 * its title. ShareSDK.SHARES and PayTask.PAID are static, so one test's changes stay visible to
 * later tests unless reset, which is why PAID is reset in a finally block.
 */
package com.js.xhz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import shopbackend.BackendServer;

/** Jobs 9-11: product detail, ordering, payment, as the screens hand on to each other. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @Before public void up() { TestSupport.startBackend(); }
    @After public void down() { TestSupport.settle(); }

    /**
     * The fields are read as TextView, which EditText extends; the wait ends once XApplication
     * reports a login.
     */
    static void login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.name)).setText("13800000001");
        ((TextView) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(XApplication::isLogin);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Unlike the FindTest helper, an empty TextView adds nothing, so '|' follows only real text.
     * For example, '抵用券', an empty label and then '50元绘画代金券' give '抵用券|50元绘画代金券|'. A hidden view
     * hides its whole subtree.
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The product page as its callers open it, with the product shown. */
    static StartingDetailActivity detail(String pid) {
        StartingDetailActivity d = Robolectric.buildActivity(StartingDetailActivity.class, new Intent().putExtra("starting_id", pid)).setup().get();
        TestSupport.waitFor(() -> ((TextView) d.findViewById(R.id.product_title_text)).length() > 0);
        return d;
    }

    /** Clicks v (or nothing if null) and opens the screen host starts then, which must be c. */
    static Activity opens(Activity host, View v, Class<?> c) {
        // With a null v, the caller waits for a start caused by something other than a click, as
        // when the pay screen moves on by itself after WeChat.
        if (v != null) v.performClick();
        // Peeking waits without consuming the Intent, so the next line takes exactly the one that
        // arrived.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup().get();
    }

    static JSONObject lastOrder() {
        JSONObject last = null;
        // Keeps the last order seen; with no orders it returns null.
        for (JSONObject o : BackendServer.store().orders.values()) last = o;
        return last;
    }

    @Test public void productDetailShowsTheProductAndOpensWhatItOffers() {
        login();
        StartingDetailActivity d = detail("101");
        assertEquals("周末亲子绘画营", text(d, R.id.product_title_text));
        assertEquals("¥120.0", text(d, R.id.true_price_text));
        assertEquals("小画家美术馆", text(d, R.id.business_name_text));
        // The other-buy list must start with the voucher row and then the trial-class row, in that
        // order.
        assertTrue(texts(d.findViewById(R.id.other_buy_list)).startsWith("抵用券|50元绘画代金券|体验课|油画棒免费体验课|"));
        assertTrue(texts(d.findViewById(R.id.comment_list)).contains("孩子第一次画大幅油画"));
        // share: the panel, then WeChat with the product's share page
        d.getTitleNext().performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.view_mask).getVisibility());
        // SHARES is counted first so the new share is found at index shares; the share waits for
        // the dialog's positive button, which is clicked next.
        int shares = ShareSDK.SHARES.size();
        d.findViewById(R.id.ll_share_wechat).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShareSDK.SHARES.size() > shares);
        assertEquals("Wechat", ShareSDK.SHARES.get(shares).get("platform"));
        assertTrue(((String) ShareSDK.SHARES.get(shares).get("url")).endsWith("h5/product/101.html"));
        // The page's JavaScript interface is fetched by its registered name and called off the
        // main thread; the latest alert dialog must then show the number.
        StartingDetailActivity.CallServiceNum page = (StartingDetailActivity.CallServiceNum)
                shadowOf((android.webkit.WebView) d.findViewById(R.id.webview_id)).getJavascriptInterface("callServiceNum");
        TestSupport.onOtherThread(() -> page.telext("010-64001001")); // the embedded page dials
        assertEquals("010-64001001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Activity web = opens(d, d.findViewById(R.id.detail_to_webview1), StartDetailWebViewActivity.class);
        assertTrue(web.getIntent().getStringExtra("webviewurl").endsWith("h5/product/101.html"));
        Activity route = opens(d, d.findViewById(R.id.place_RelativeLayout), NaviRouteActivity.class);
        assertEquals("朝阳区三里屯路19号", route.getIntent().getStringExtra("address"));
        // The pid extra is read as a long, so it must be put as a long and not as a string.
        assertEquals(101L, opens(d, d.findViewById(R.id.show_a_show_layout), ShowAndShowReleaseActivity.class).getIntent().getLongExtra("pid", 0));
        Activity voucher = opens(d, ((ListView) d.findViewById(R.id.other_buy_list)).getChildAt(0), VoucherActivity.class);
        // The voucher page loads its price after opening, so the first other-buy row is checked
        // through the price shown.
        TestSupport.waitFor(() -> text(voucher, R.id.voucher_price).equals("39.0元"));
    }

    @Test public void favouriteAsksForLoginThenTogglesOnAndOff() {
        StartingDetailActivity d = detail("107");
        opens(d, d.findViewById(R.id.collect_layout), LoginActivity.class);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        login();
        StartingDetailActivity d2 = detail("107");
        d2.findViewById(R.id.collect_layout).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        int on = ((TextView) d2.findViewById(R.id.iv_store_text)).getCurrentTextColor();
        assertEquals(on, ((TextView) detail("107").findViewById(R.id.iv_store_text)).getCurrentTextColor()); // kept by the server
        d2.findViewById(R.id.collect_layout).performClick();
        TestSupport.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(on != ((TextView) detail("107").findViewById(R.id.iv_store_text)).getCurrentTextColor());
    }

    @Test public void reviewsAllAndWithPictures() {
        StartingDetailActivity d = detail("107");
        Activity c = opens(d, d.findViewById(R.id.detail_comment_layout), CommentWithProductActivity.class);
        ViewGroup pager = c.findViewById(R.id.viewpager);
        TestSupport.waitFor(() -> texts(pager.getChildAt(0)).contains("老师很专业"));
        TestSupport.idleFor(300);
        assertTrue(!texts(pager.getChildAt(1)).contains("老师很专业")); // that review has no picture
    }

    @Test public void activityOrderWithCoinsThenWechatUnpaidShowsTheFailureScreen() {
        login();
        StartingDetailActivity d = detail("106");
        Activity s = opens(d, d.findViewById(R.id.order_btn), ActivitySubmitActivity.class);
        // The order offers 120 coins; the submit screen starts with one adult and one child
        // selected.
        TestSupport.waitFor(() -> text(s, R.id.jsb_detail).startsWith("该订单可用120金豆"));
        assertEquals("¥298.00", text(s, R.id.order_price)); // one adult 199 and one child 99
        // add_btn_a adds an adult, isUse turns the coins on, and delete_btn_a removes one adult
        // again.
        s.findViewById(R.id.add_btn_a).performClick();
        s.findViewById(R.id.isUse).performClick();
        assertEquals("¥377.00", text(s, R.id.order_price)); // 2 x 199 + 99 - 120 coins
        s.findViewById(R.id.delete_btn_a).performClick();
        assertEquals("¥178.00", text(s, R.id.order_price)); // the coins stay off the total as the count changes
        s.findViewById(R.id.add_btn_a).performClick();
        // Submitting creates the order; the pay screen shows the total without decimals, as
        // '377元'.
        Activity p = opens(s, s.findViewById(R.id.submit), ActivityOrderPayActivity.class);
        assertEquals("377元", text(p, R.id.order_price));
        // The stored order carries the date chosen on the submit screen and the 120 coins used.
        JSONObject o = lastOrder();
        assertEquals(text(s, R.id.select_date_txt), o.getString("date"));
        assertEquals(120, o.getIntValue("coin"));
        Activity wx = opens(p, p.findViewById(R.id.submit), WXPayEntryActivity.class); // WeChat is the default
        // The WeChat entry screen finishes as soon as it is set up.
        assertTrue(wx.isFinishing());
        // No click here: the pay screen itself starts the failure screen, showing the product
        // title, while the order stays 'unpay'.
        Activity f = opens(p, null, OrderPayFalseActivity.class);
        assertEquals("机器人亲子工作坊", text(f, R.id.title_name));
        assertEquals("unpay", o.getString("status"));
    }

    @Test public void guestOrderWithSmsCodeLogsInAndAlipayUnpaidShowsTheFailureScreen() {
        StartingDetailActivity d = detail("105");
        Activity s = opens(d, d.findViewById(R.id.order_layout), ExperienceSubmitActivity.class);
        // Submitting with no phone is refused with a toast before any request.
        s.findViewById(R.id.submit).performClick();
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        EditText phone = s.findViewById(R.id.phoneNum_edit), code = s.findViewById(R.id.check_code_edit);
        // A seven-digit number is rejected before any code is sent; an 11-digit one gets the
        // '验证码已发送' toast.
        phone.setText("1390000");
        s.findViewById(R.id.check_code_btn).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000009");
        s.findViewById(R.id.check_code_btn).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("验证码已发送"));
        // A wrong code is rejected by the server's reply; the right one is then read from the
        // store's codes map for that phone.
        code.setText("000000");
        s.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(BackendServer.store().codes.get("13900000009"));
        // add_btn raises the count to 2, and at 99 each the total becomes ¥198.00.
        s.findViewById(R.id.add_btn).performClick();
        assertEquals("¥198.00", text(s, R.id.order_price));
        Activity p = opens(s, s.findViewById(R.id.submit), ExperienceOrderPayActivity.class);
        // Submitting as a guest with a valid code also logs the user in, and the stored order has
        // num 2.
        assertTrue(XApplication.isLogin());
        assertEquals(2, lastOrder().getIntValue("num"));
        assertEquals("198", text(p, R.id.order_price));
        // Alipay is chosen; with PayTask.PAID false the payment fails with the toast '支付失败' and
        // opens the failure screen.
        p.findViewById(R.id.select_pay_zfb_mode).performClick();
        Activity f = opens(p, p.findViewById(R.id.submit), OrderPayFalseActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("少儿编程体验课", text(f, R.id.title_name));
        assertEquals("unpay", lastOrder().getString("status"));
    }

    @Test public void freeOrderGoesStraightToSuccessAndDoneClosesTheFlow() {
        login();
        StartingDetailActivity d = detail("102");
        Activity s = opens(d, d.findViewById(R.id.order_btn), ExperienceSubmitActivity.class);
        // Product 102 needs no payment, so submit leads straight to the success screen and the
        // submit screen finishes.
        Activity ok = opens(s, s.findViewById(R.id.submit), OrderPaySuccessActivity.class);
        assertTrue(s.isFinishing());
        // The shown code is the first entry in the stored order's codes array, after the prefix
        // '体验码 : '.
        assertEquals("体验码 : " + lastOrder().getJSONArray("codes").getJSONObject(0).getString("code"), text(ok, R.id.code_name));
        assertEquals("pay", lastOrder().getString("status"));
        // to_prodect_btn finishes the success screen.
        ok.findViewById(R.id.to_prodect_btn).performClick();
        assertTrue(ok.isFinishing());
    }

    @Test public void experienceCoinsSentAreTheCoinsShown() {
        login();
        StartingDetailActivity d = detail("107"); // 49 yuan, no vouchers; the user has 120 coins
        Activity s = opens(d, d.findViewById(R.id.order_btn), ExperienceSubmitActivity.class);
        TestSupport.waitFor(() -> text(s, R.id.jsb_detail).startsWith("该订单可用49金豆"));
        // Only 49 of the user's coins are offered, the price itself, so using them brings the
        // total to ¥0.00. Submitting then goes straight to success with 49 coins stored.
        s.findViewById(R.id.isUse).performClick();
        assertEquals("¥0.00", text(s, R.id.order_price));
        opens(s, s.findViewById(R.id.submit), OrderPaySuccessActivity.class);
        assertEquals(49, lastOrder().getIntValue("coin"));
        assertEquals("pay", lastOrder().getString("status"));
    }

    @Test public void voucherOrderPaidByAlipayIsConfirmedAndShowsTheVoucher() {
        login();
        StartingDetailActivity d = detail("103");
        Activity v = opens(d, ((ListView) d.findViewById(R.id.other_buy_list)).getChildAt(0), VoucherActivity.class);
        TestSupport.waitFor(() -> text(v, R.id.voucher_price).equals("80.0元"));
        Activity s = opens(v, v.findViewById(R.id.to_order), VoucherSubmitOrderActivity.class);
        Activity p = opens(s, s.findViewById(R.id.submit), VoucherPayOrderActivity.class);
        assertEquals("¥80", text(p, R.id.order_price));
        p.findViewById(R.id.select_pay_zfb_mode).performClick();
        // Set before the submit so the Alipay step reports success; the finally resets it even if
        // opens() fails, so later tests see false.
        PayTask.PAID = true;
        Activity ok;
        try {
            ok = opens(p, p.findViewById(R.id.submit), OrderPaySuccessActivity.class);
        } finally {
            PayTask.PAID = false;
        }
        // The success screen shows the voucher's own title, and the stored order is 'pay'.
        assertEquals("100元游泳代金券", text(ok, R.id.title_name));
        assertEquals("pay", lastOrder().getString("status"));
        // Done closes the voucher, submit and pay screens as well as the success screen.
        ok.findViewById(R.id.to_prodect_btn).performClick();
        assertTrue(v.isFinishing() && s.isFinishing() && p.isFinishing());
    }
}

/*
 * Logs in through the LoginActivity screen, then checks the coin total and its detail, paging of
 * the payment list, and deleting a message through its swipe action. Expected values are read from
 * BackendServer.store(). login() fills the name and password fields, clicks login and waits for
 * XApplication.isLogin(). rows() drops footer views only, and both helpers are reused by
 * OrdersAndFavouritesTest.
 */
package com.js.xhz.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.CoinDetailActivity;
import com.js.xhz.activity.LoginActivity;
import com.js.xhz.activity.MyCoinActivity;
import com.js.xhz.activity.MyMsgActivity;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.bean.MsgBean;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CoinsAndMessagesTest {
    @Before public void up() { TestSupport.startBackend(); }
    @After public void down() { TestSupport.settle(); }

    /**
     * Every account uses the same password; the test goes on only once XApplication reports a
     * login.
     */
    static void login(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText(phone);
        ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(XApplication::isLogin);
    }

    /**
     * Subtracts footers but not headers, so on a list with a header view the header is counted as
     * a row.
     */
    static int rows(ListView l) { return l.getCount() - l.getFooterViewsCount(); }

    @Test public void coinsShowTotalsAndOpenTheDetail() {
        login("13800000001");
        MyCoinActivity a = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
        // The expected total is user 1's coin field in the backend store, turned into a string to
        // match the TextView.
        String total = "" + BackendServer.store().users.get(1).getIntValue("coin");
        TestSupport.waitFor(() -> ((TextView) a.findViewById(R.id.totalCoin)).getText().toString().equals(total));
        a.findViewById(R.id.income_lay).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The income row asks the detail screen for select = 1, which must then show the type '收入'
        // and the same total.
        assertEquals(1, i.getIntExtra("select", 0));
        CoinDetailActivity d = Robolectric.buildActivity(CoinDetailActivity.class, i).setup().get();
        ListView l = ((PullToRefreshListView) d.findViewById(R.id.pullToRefresh)).getRefreshableView();
        TestSupport.waitFor(() -> rows(l) > 0);
        assertEquals("收入", ((TextView) d.findViewById(R.id.type)).getText().toString());
        assertEquals(total, ((TextView) d.findViewById(R.id.count)).getText().toString());
    }

    @Test public void coinPagingEndsWithoutRepeats() {
        login("13800000002");
        for (int n = 0; n < 11; n++) { // each order spends one coin: a payment row
            RequestParams p = new RequestParams();
            p.put("type", "2"); p.put("pid", "105"); p.put("coin", "1");
            // A one-element array lets the anonymous handler set the flag that the wait lambda
            // reads, since both need an effectively final variable.
            final boolean[] done = {false};
            // Each order is posted directly and awaited one at a time, so 11 payment rows exist
            // before the detail opens: one more than the first page of 10.
            HttpUtils_2.post("order/c.json", p, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
                @Override public void onSuccess(BaseBean b) { done[0] = true; }
                @Override public void onError() { }
            });
            TestSupport.waitFor(() -> done[0]);
        }
        CoinDetailActivity d = Robolectric.buildActivity(CoinDetailActivity.class, new Intent().putExtra("select", 2)).setup().get();
        PullToRefreshListView pull = d.findViewById(R.id.pullToRefresh);
        ListView l = pull.getRefreshableView();
        TextView hint = pull.getFooterLoadingLayout().findViewById(R.id.pull_to_load_footer_hint_textview);
        TestSupport.waitFor(() -> rows(l) == 10);
        TestSupport.idleFor(300); // no second copy of page 1
        assertEquals(10, rows(l));
        String end = d.getString(R.string.pull_to_refresh_no_more_data);
        // Scrolls at most 10 times, stopping once the footer hint shows the no-more-data string;
        // each round waits for either new rows or that hint.
        for (int k = 0; k < 10 && !end.equals(hint.getText().toString()); k++) {
            int before = rows(l);
            scrollToEnd(pull, l);
            TestSupport.waitFor(() -> rows(l) > before || end.equals(hint.getText().toString()));
        }
        // At least the 11 posted payments must be listed, and one more scroll after the end must
        // not add any row.
        int all = rows(l);
        assertTrue(all >= 11);
        scrollToEnd(pull, l);
        TestSupport.idleFor(500);
        assertEquals(all, rows(l));
        // The item ids must all differ, so no row came in twice across pages.
        Set<Long> ids = new HashSet<Long>();
        for (int k = 0; k < all; k++) ids.add(l.getItemIdAtPosition(k));
        assertEquals(all, ids.size());
    }

    /**
     * Thirty moves of 300 px, then the idle scroll state (0) so the list acts on reaching its end;
     * unlike the FindTest helper it does not idle, so callers do their own waiting.
     */
    static void scrollToEnd(PullToRefreshListView pull, ListView l) {
        for (int k = 0; k < 30; k++) l.scrollListBy(300);
        pull.onScrollStateChanged(l, 0);
    }

    @Test public void swipedMessageIsDeleted() {
        login("13800000001");
        MyMsgActivity a = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.pullToRefresh)).getRefreshableView();
        // More than one laid-out child ensures getChildAt(0) is a real message row before it is
        // read and clicked.
        TestSupport.waitFor(() -> l.getChildCount() > 1);
        int n = rows(l);
        String first = ((MsgBean) l.getItemAtPosition(0)).getContent();
        assertEquals(first, ((TextView) l.getChildAt(0).findViewById(R.id.content)).getText().toString());
        // The third action button of the swiped row deletes it; the toast '删除成功' marks the reply,
        // and the list must shrink by exactly one.
        l.getChildAt(0).findViewById(R.id.example_row_b_action_3).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("删除成功"));
        assertEquals(n - 1, rows(l));
        // A freshly built screen must not list the deleted content again, so the delete reached
        // the server and was not only removed from the adapter.
        MyMsgActivity again = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        ListView l2 = ((PullToRefreshListView) again.findViewById(R.id.pullToRefresh)).getRefreshableView();
        TestSupport.waitFor(() -> rows(l2) > 0);
        for (int k = 0; k < rows(l2); k++) assertFalse(first.equals(((MsgBean) l2.getItemAtPosition(k)).getContent()));
    }
}

/*
 * Checks the order tabs, the clearing of expired orders, and favourites for a logged-in user,
 * comparing titles with the products held in BackendServer.store(). orders() clicks a tab and
 * waits until the one shared pull-to-refresh list shows that tab's count. started() clicks a view
 * and returns the Intent it started, or null if none. login() and rows() come from
 * CoinsAndMessagesTest.
 */
package com.js.xhz.my;

import static com.js.xhz.my.CoinsAndMessagesTest.login;
import static com.js.xhz.my.CoinsAndMessagesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.activity.*;
import com.js.xhz.bean.MyOrderBean;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.js.xhz.view.refreshview.PullToRefreshSwipListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.BackendServer;

/** My orders (job 15) and favourites (job 17), opened as MyFragment opens them. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndFavouritesTest {
    @Before public void up() { TestSupport.startBackend(); }
    @After public void down() { TestSupport.settle(); }

    /**
     * Fails with a NullPointerException if the store has no product under pid.
     */
    static String title(int pid) { return BackendServer.store().products.get(pid).getString("title"); }
    static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }
    static Intent started(Activity a, View v) { v.performClick(); return shadowOf(a).getNextStartedActivity(); }

    static ListView orders(MyOrderActivity a, int tab, int n) {
        a.findViewById(tab).performClick();
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.pullToRefresh)).getRefreshableView();
        // Both conditions must hold together: the row count alone could still belong to the tab
        // shown before the click.
        TestSupport.waitFor(() -> rows(l) == n && l.getChildCount() > 0);
        return l;
    }

    @Test public void ordersShowByTabAndOpenReviewPaymentAndProduct() {
        login("13800000001");
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView paid = orders(a, R.id.payed, 2);
        // Child 1 of the paid tab is expected to be the order for product 101, whose code shown
        // has 10 characters.
        View row = paid.getChildAt(1);
        assertEquals(title(101), text(row, R.id.title));
        assertEquals(10, text(row, R.id.code).length());
        Intent review = started(a, row.findViewById(R.id.btn));
        assertEquals(CommentActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(title(101), ((MyOrderBean) review.getSerializableExtra("order")).getTitle());
        // Building CommentActivity from that Intent must not finish it at once, so the order extra
        // it reads is usable.
        assertFalse(Robolectric.buildActivity(CommentActivity.class, review).setup().get().isFinishing());
        // Clicking the row itself opens the product with starting_id "101".
        assertEquals("101", started(a, row).getStringExtra("starting_id"));
        ListView unpaid = orders(a, R.id.unpay, 1);
        // On the unpaid tab the title button is invisible; on the expired tab it reads '清空'.
        assertEquals(View.INVISIBLE, a.getTitleNext().getVisibility());
        assertEquals("99元", text(unpaid.getChildAt(0), R.id.price));
        Intent pay = started(a, unpaid.getChildAt(0).findViewById(R.id.btn));
        assertEquals(title(105), ((MyOrderBean) pay.getSerializableExtra("MyOrderBean")).getTitle());
        // The pay Intent carries the order under the key "MyOrderBean", and the pay screen built
        // from it stays open.
        assertFalse(Robolectric.buildActivity(NOTPayOrder_Activity.class, pay).setup().get().isFinishing());
        orders(a, R.id.expired, 1);
        assertEquals("清空", a.getTitleNext().getText().toString());
    }

    @Test public void clearingExpiredOrdersEmptiesThatTabOnlyEvenAfterAFullPage() {
        login("13800000001");
        JSONObject expired = null;
        // Keeps the stored order for product 107, the last match if there are several; if there is
        // none, clone() below fails on null.
        for (JSONObject o : BackendServer.store().orders.values()) {
            if (o.getIntValue("pid") == 107) expired = o;
        }
        // Adds 10 copies under order numbers E0 to E9, so the expired tab holds a full page of 10
        // before it is cleared.
        for (int k = 0; k < 10; k++) {
            JSONObject copy = (JSONObject) expired.clone();
            copy.put("order_num", "E" + k);
            BackendServer.store().orders.put("E" + k, copy);
        }
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView l = orders(a, R.id.expired, 10);
        // The title button opens a confirmation dialog, and its positive button sends the clear.
        a.getTitleNext().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("过期订单已清空"));
        TestSupport.waitFor(() -> rows(l) == 0);
        // The paid tab still has its 2 orders and the expired tab reloads with 0, so the clear
        // reached the server and removed only expired orders.
        orders(a, R.id.payed, 2);
        orders(a, R.id.expired, 0);
    }

    @Test public void favouritesListProductsOpenThemAndADeletedOneIsGone() {
        login("13800000001");
        // Products 101 and then 105 are favourited from their product pages; each waits for any
        // new toast as the sign that the reply came.
        for (String pid : new String[] { "101", "105" }) {
            StartingDetailActivity d = Robolectric.buildActivity(StartingDetailActivity.class, new Intent().putExtra("starting_id", pid)).setup().get();
            TestSupport.waitFor(() -> ((TextView) d.findViewById(R.id.product_title_text)).length() > 0);
            int n = ShadowToast.shownToastCount();
            d.findViewById(R.id.collect_layout).performClick();
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n);
        }
        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView l = ((PullToRefreshSwipListView) a.findViewById(R.id.pull_list)).getRefreshableView();
        TestSupport.waitFor(() -> rows(l) == 2 && l.getChildCount() > 1);
        // The most recently added favourite, 105, is listed first, and its front view opens that
        // product.
        assertEquals(title(105), text(l.getChildAt(0), R.id.title));
        assertEquals("105", started(a, l.getChildAt(0).findViewById(R.id.front)).getStringExtra("starting_id"));
        // The swipe delete on the first row leaves only 101.
        l.getChildAt(0).findViewById(R.id.example_row_b_action_3).performClick();
        TestSupport.waitFor(() -> rows(l) == 1);
        assertEquals(title(101), text(l.getChildAt(0), R.id.title));
        // A newly built screen shows one row, so the delete was stored on the server.
        MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView l2 = ((PullToRefreshSwipListView) again.findViewById(R.id.pull_list)).getRefreshableView();
        TestSupport.waitFor(() -> l2.getChildCount() > 1);
        assertEquals(1, rows(l2));
    }
}

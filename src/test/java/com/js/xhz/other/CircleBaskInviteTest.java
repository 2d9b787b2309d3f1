/*
 * Drives the business-circle, bask, comment-search and friend-invite screens with Robolectric
 * against the test backend. setUp starts that backend before each test and down settles it after.
 * Each test opens a screen either with its own intent or with the intent the previous screen
 * started: it reads the shadow's next started activity and hands it to open, which checks the
 * navigation. Login goes through the real login screen, which changes the application's login
 * state that guarded buttons check. Loads are awaited with TestSupport.waitFor on a visible text,
 * count or toast; only the paging test idles for a fixed time.
 */
package com.js.xhz.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.bean.FilterBean;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.view.refreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens of other versions, by their intents: business circle (24), bask and search (25), invite friends (27). */
@RunWith(RobolectricTestRunner.class)
public class CircleBaskInviteTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void down() {
        TestSupport.settle();
    }

    /**
     * Retargets the given intent to class c, and setClass changes that intent itself. This lets
     * either a bare new Intent or an intent started by another screen launch the activity; setup
     * then runs it through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(XApplication.getApplication(), c)).setup().get();
    }

    /**
     * Removes and returns the oldest started intent not yet read. Repeated calls walk through the
     * started intents in order, and null comes back when none remain.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unwraps the pull-to-refresh wrapper to the inner ListView whose adapter holds the loaded
     * rows.
     */
    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Logs in through the real login screen with the fixed test password and blocks until the
     * application reports a logged-in user. Screens opened earlier see the new state on their next
     * click.
     */
    private static void login(String phone) {
        Activity a = open(LoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.name)).setText(phone);
        ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> XApplication.isLogin());
    }

    @Test
    public void circleShowsItsSectionsFollowsAndOpensTopListsReviewsAndEvents() {
        // Business 1001 is seeded. Waiting for its name confirms the detail request was answered
        // before the section lists are counted.
        CircleActivity c = open(CircleActivity.class, new Intent().putExtra("business_id", "1001"));
        TestSupport.waitFor(() -> "三里屯".equals(text(c, R.id.name)));
        assertEquals(2, ((ListView) c.findViewById(R.id.school_branch)).getCount());
        assertEquals(1, ((ListView) c.findViewById(R.id.activitylist)).getCount());
        // A follow tap while logged out only starts the login screen. After login, the same tap
        // changes the label, which shows the backend accepted it.
        c.findViewById(R.id.guanzhu).performClick();
        assertEquals(LoginActivity.class.getName(), next(c).getComponent().getClassName());
        login("13800000001");
        c.findViewById(R.id.guanzhu).performClick();
        TestSupport.waitFor(() -> "已关注".equals(text(c, R.id.guanzhu)));
        // A fresh screen for the same business also shows the followed label, so that state comes
        // from the backend and not from the first screen's views.
        CircleActivity again = open(CircleActivity.class, new Intent().putExtra("business_id", "1001"));
        TestSupport.waitFor(() -> "已关注".equals(text(again, R.id.guanzhu)));

        // The billboard intent is the next one read from c, because the login intent was already
        // taken by the earlier check.
        c.findViewById(R.id.billboard).performClick();
        BillboardActivity b = open(BillboardActivity.class, next(c));
        LinearLayout ranks = b.findViewById(R.id.container);
        TestSupport.waitFor(() -> ranks.getChildCount() == 2);
        // Tapping the first rank starts the detail page, whose web view must load exactly the url
        // carried in that intent.
        ranks.getChildAt(0).performClick();
        Intent detail = next(b);
        BillBoardDetailActivity d = open(BillBoardDetailActivity.class, detail);
        assertEquals("三里屯评分榜", text(d, R.id.title));
        assertEquals(detail.getStringExtra("url"), shadowOf((WebView) d.findViewById(R.id.wv_post_details)).getLastLoadedUrl());

        // The review and activity links are clicked on the first circle screen, and each started
        // intent is read straight after its click.
        c.findViewById(R.id.review_more).performClick();
        DianPingActivity dp = open(DianPingActivity.class, next(c));
        TestSupport.waitFor(() -> list(dp, R.id.dp_list).getAdapter().getCount() > 1);
        c.findViewById(R.id.activity_more).performClick();
        HuoDongActivity h = open(HuoDongActivity.class, next(c));
        TestSupport.waitFor(() -> list(h, R.id.event_list).getAdapter().getCount() > 1);

        // An unknown business id ends in an error toast instead of a screen with data.
        open(CircleActivity.class, new Intent().putExtra("business_id", "9"));
        TestSupport.waitFor(() -> "商圈不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void baskShowsUsedProductsAndVendorsAndSearchOpensAPost() {
        login("13800000001");
        BaskActivity b = open(BaskActivity.class, new Intent());
        ListView used = b.findViewById(R.id.usedListView);
        // Exactly one used product is expected, and tapping it must start a screen carrying 101 as
        // starting_id.
        TestSupport.waitFor(() -> used.getCount() == 1);
        used.performItemClick(null, 0, 0);
        assertEquals("101", next(b).getStringExtra("starting_id"));
        // The right tab switches to the remark list, which loads in the background.
        b.findViewById(R.id.bask_right_tab).performClick();
        TestSupport.waitFor(() -> list(b, R.id.lv_remark).getAdapter().getCount() > 1);

        // The search screen is opened from the intent the search icon started. The keyboard's
        // search action, not a button, runs the query.
        b.findViewById(R.id.bask_ic_search).performClick();
        CommentSearchActivity s = open(CommentSearchActivity.class, next(b));
        EditText e = s.findViewById(R.id.search_content_edittext);
        e.setText("画");
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = list(s, R.id.search_result_list);
        TestSupport.waitFor(() -> results.getAdapter().getCount() > 1);
        results.performItemClick(null, 0, 0);
        // The first result opens a web page whose url contains the /h5/shai/ path.
        WebContentActivity w = open(WebContentActivity.class, next(s));
        assertTrue(shadowOf((WebView) w.findViewById(R.id.wv_protocol)).getLastLoadedUrl().contains("/h5/shai/"));
        // Clearing the search drops the results, leaving the adapter count at one.
        s.findViewById(R.id.search_clear_button).performClick();
        assertEquals(1, results.getAdapter().getCount());
    }

    @Test
    public void aNewKeywordAfterLoadingMoreSearchesFromPageOne() {
        // Loads page one for a keyword, pulls up for the next page, then searches a new keyword.
        // The new keyword's title must head the list, so paging restarts at one and the old rows
        // are replaced, not appended to.
        CommentSearchActivity s = open(CommentSearchActivity.class, new Intent());
        EditText e = s.findViewById(R.id.search_content_edittext);
        ListView results = list(s, R.id.search_result_list);
        e.setText("画");
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> results.getAdapter().getCount() > 1);
        // A pull-up with a null view asks for the next page, and the idle lets that request land
        // before the keyword changes.
        s.onPullUpToRefresh(null);
        TestSupport.idleFor(500);
        e.setText("森林");
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> "森林探险一日营".equals(((FilterBean) results.getAdapter().getItem(0)).getTitle()));
    }

    /**
     * Contacts provider that the invite test registers under the contacts authority. Every query
     * returns the same two rows, whatever the uri, selection or sort order.
     */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            // The cursor takes the caller's projection, and each row gives a name and then a
            // number. MatrixCursor.addRow throws IllegalArgumentException unless that projection
            // has exactly two columns.
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[] { "张三", "13911112222" });
            c.addRow(new Object[] { "Amy", "13933334444" });
            return c;
        }
        /**
         * Type lookups and writes are not supported and answer null or zero.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void invitesContactsBySmsAndListsThemAsRewards() {
        // The provider is installed before the invite screen opens, so the contact picker reads
        // the two fixed rows.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // The product carries only pid 101. Waiting for its title in the SMS text shows that the
        // screen fetched the rest.
        FriendsPlayActivity f = open(FriendsPlayActivity.class,
                new Intent().putExtra("product", JSON.parseObject("{\"pid\":101}", ProductBean.class)));
        TestSupport.waitFor(() -> text(f, R.id.sms_content).contains("周末亲子绘画营"));
        assertEquals("每邀请一位好友可得 1 元奖励", text(f, R.id.friends_promo_text));
        // While logged out, the send button only starts the login screen.
        f.findViewById(R.id.send_contact).performClick();
        assertEquals(LoginActivity.class.getName(), next(f).getComponent().getClassName());
        login("13800000002");
        ((EditText) f.findViewById(R.id.sms_content)).setText("一起来玩");
        // Once logged in, the same button starts the contact picker and carries the edited text,
        // which later becomes the SMS body.
        f.findViewById(R.id.send_contact).performClick();

        ContactsFriendsActivity c = open(ContactsFriendsActivity.class, next(f));
        TestSupport.waitFor(() -> ((ListView) c.findViewById(R.id.address_list)).getCount() == 2);
        // Sending with nothing selected is refused with a toast. Select-all then marks both rows,
        // and the count and cost texts both reflect two people.
        c.findViewById(R.id.send_sms_button).performClick();
        assertEquals("至少选择一个联系人", ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.select_all_button).performClick();
        assertEquals("已选 2 人", text(c, R.id.selected_count));
        assertEquals("发送短信将花费 2 元", text(c, R.id.contact_promotion_text));
        c.findViewById(R.id.send_sms_button).performClick();
        // The SMS intent puts smsto: before the selected numbers joined by semicolons, in the
        // order asserted here. The picker finishes once the intent is sent.
        Intent sms = next(c);
        assertEquals("一起来玩", sms.getStringExtra("sms_body"));
        assertEquals("smsto:13933334444;13911112222", sms.getStringExtra("address"));
        TestSupport.waitFor(c::isFinishing);

        // The reward button on the finishing picker still starts the reward screen, which lists
        // two rows.
        c.findViewById(R.id.contact_reward_btn).performClick();
        RewardActivity r = open(RewardActivity.class, next(c));
        TestSupport.waitFor(() -> ((ListView) r.findViewById(R.id.rewardList)).getCount() == 2);
        assertEquals("已获得奖励 0 元", text(r, R.id.promptTip));
    }
}

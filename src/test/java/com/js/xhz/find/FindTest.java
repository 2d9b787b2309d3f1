/*
 * Drives the find screens under Robolectric against the backend that TestSupport starts. Each next
 * screen is built from the Intent the previous one actually started, so extras reach it as the app
 * sends them. main() opens MainActivity and waits for its home data. next() turns a host's started
 * Intent into a running activity. texts(), row() and rows() read list contents, and popup() clicks
 * a filter button and returns a list inside the popup window that opens. The fixed row counts
 * asserted (10, 11, 2, 5, 3, 1) are those of the backend's data.
 */
package com.js.xhz.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.ui.fragment.StartingFragment;
import com.js.xhz.view.horizontalScrollView.PullToRefreshHomeView;
import com.js.xhz.view.refreshview.ILoadingLayout.State;
import com.js.xhz.view.refreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Finding things (jobs 5-8), the discount list and the vendor detail, opened from where the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    /**
     * Set by main() so a test can drive MainActivity's lifecycle afterwards, as the selection test
     * does with pause().resume(); it stays null in any test that never calls main().
     */
    ActivityController<MainActivity> mc;

    @Before public void up() { TestSupport.startBackend(); }
    @After public void down() { TestSupport.settle(); }

    /**
     * Builds and fully sets up MainActivity, then waits until the home view's like-list has at
     * least one item, so every test starts from a home page whose data has already arrived.
     */
    MainActivity main() {
        mc = Robolectric.buildActivity(MainActivity.class).setup();
        PullToRefreshHomeView home = mc.get().findViewById(R.id.home_layout);
        TestSupport.waitFor(() -> home.getLikeListView().getCount() > 0);
        return mc.get();
    }

    /**
     * Consumes the Intent the host most recently started and builds the activity its component
     * names with that same Intent, so extras pass through unchanged; if nothing was started,
     * getComponent() is called on null and the test fails there. The cast to T is unchecked: an
     * unexpected screen fails only at the caller's assignment with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity host) {
        Intent i = shadowOf(host).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped so the helper needs no throws clause; it can only happen if the started
            // component's class is not on the test classpath.
            throw new RuntimeException(e);
        }
    }

    /**
     * Joins the text of every visible TextView under v, depth first in child order, each followed
     * by '|'. A view that is not VISIBLE adds nothing, and neither does its subtree. Buttons and
     * EditTexts are TextViews, so they are read as text and not searched inside. A row holding a
     * title 'A' and a hidden price yields 'A|'.
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Builds a fresh view for position i without a recycled view. On a ListView with headers or
     * footers, getAdapter() is the wrapping adapter, so i counts header rows first.
     */
    static String row(ListView lv, int i) { return texts(lv.getAdapter().getView(i, null, lv)); }

    /**
     * Counts data rows only. For example, 10 items plus one loading footer give getCount() 11, and
     * this returns 10.
     */
    static int rows(ListView lv) { return lv.getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount(); }

    /**
     * Casts the view with that id to PullToRefreshListView and returns its inner ListView; a
     * ClassCastException here means the id names some other kind of view.
     */
    static ListView list(Activity a, int id) { return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Opens a popup button's popup (the first with that id under root) and returns its list with the given id. */
    static ListView popup(View root, int button, int list) {
        root.findViewById(button).performClick();
        // Reads the most recently shown PopupWindow in the whole application, so it must follow
        // the click directly; another popup shown in between would be read instead.
        return shadowOf(XApplication.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
    }

    /**
     * Searches from the window's decor view, so the first view with the button id anywhere in the
     * activity is the one clicked.
     */
    static ListView popup(Activity a, int button, int list) { return popup(a.getWindow().getDecorView(), button, list); }

    /**
     * Loops until getNextStartedActivity returns null, throwing away every queued Intent of that
     * activity.
     */
    static void drain(Activity a) { while (shadowOf(a).getNextStartedActivity() != null); }

    /** Scrolls the list to its end as a finger does; the list loads its next page. */
    static void scrollToEnd(PullToRefreshListView p) {
        // Twenty moves of 300 px, 6000 in all, go past the end of a page. The scroll-state call
        // with 0, SCROLL_STATE_IDLE, lets the view react to where it stopped, and the idle second
        // gives the page request time to answer.
        for (int k = 0; k < 20; k++) p.getRefreshableView().scrollListBy(300);
        p.onScrollStateChanged(p.getRefreshableView(), 0);
        TestSupport.idleFor(1000);
    }

    /**
     * Sends both the down and the up event, so the field's key handling sees a whole Enter press
     * whichever action it reacts to.
     */
    static void enter(EditText e, String word) {
        e.setText(word);
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test public void selectionFromHomeNarrowsByPopupsAndPagesToTheEnd() {
        MainActivity m = main();
        mc.pause().resume(); // back on the home tab, its title button opens the selection
        m.getTitleNext().performClick();
        SelectionActivity s = next(m);
        PullToRefreshListView p = s.findViewById(R.id.lv_selection);
        ListView lv = p.getRefreshableView();
        // The wait also needs the area button's label to be something other than '区域' before any
        // paging check, so the area data has been applied as well as the first 10 rows.
        TestSupport.waitFor(() -> rows(lv) == 10 && !"区域".equals(text(s, R.id.btn_selection_area)));
        // The first scroll brings the eleventh row. The second finds nothing more and sets the
        // footer to NO_MORE_DATA. A third must leave the count at 11, so an exhausted list neither
        // reloads nor duplicates rows.
        scrollToEnd(p);
        assertEquals(11, rows(lv));
        scrollToEnd(p);
        assertEquals(State.NO_MORE_DATA, p.getFooterLoadingLayout().getState());
        scrollToEnd(p);
        assertEquals(11, rows(lv));

        // Category popup: parent item 1, then child item 1. Each call clicks the button again and
        // reads the newest popup. The backend answers with two rows, both containing '画', and the
        // button then shows the chosen child, '绘画'.
        shadowOf(popup(s, R.id.btn_selection_caretory, R.id.parent_lv)).performItemClick(1);
        shadowOf(popup(s, R.id.btn_selection_caretory, R.id.child_lv)).performItemClick(1);
        TestSupport.waitFor(() -> rows(lv) == 2);
        assertEquals("绘画", text(s, R.id.btn_selection_caretory));
        assertTrue(row(lv, 0).contains("画") && row(lv, 1).contains("画"));
        // Area popup: parent 2, child 1 narrows the list to zero rows. Choosing parent 0 restores
        // the two category rows and labels the button '全部区域', so resetting the area keeps the
        // category filter.
        shadowOf(popup(s, R.id.btn_selection_area, R.id.parent_lv)).performItemClick(2);
        shadowOf(popup(s, R.id.btn_selection_area, R.id.child_lv)).performItemClick(1);
        TestSupport.waitFor(() -> rows(lv) == 0);
        shadowOf(popup(s, R.id.btn_selection_area, R.id.parent_lv)).performItemClick(0);
        TestSupport.waitFor(() -> rows(lv) == 2);
        assertEquals("全部区域", text(s, R.id.btn_selection_area));
        // A row click starts the product page with a non-empty starting_id extra; the Intent is
        // only inspected, not built.
        shadowOf(lv).performItemClick(0);
        assertTrue(shadowOf(s).getNextStartedActivity().getStringExtra("starting_id").length() > 0);
    }

    @Test public void startingListHandsItsRowsToSelectionAndSearchOneKeywordSearchesOnce() {
        MainActivity m = main();
        // The null check keeps rows() from failing before the new fragment's list is in the view
        // tree.
        m.replaceFragment(new StartingFragment());
        TestSupport.waitFor(() -> m.findViewById(R.id.lv_starting) != null && rows(list(m, R.id.lv_starting)) > 0);
        m.getTitleNext().performClick();
        SelectionActivity s = next(m); // shows the rows handed on until its own arrive
        TestSupport.waitFor(() -> rows(list(s, R.id.lv_selection)) == 10);
        // The search entry on the starting tab opens SelectionSearchActivity, whose list already
        // holds 10 rows when first read, without any wait.
        m.getSearch_layout().performClick();
        SelectionSearchActivity ss = next(m);
        ListView lv = list(ss, R.id.lv_selection);
        assertEquals(10, rows(lv));
        enter(ss.findViewById(R.id.et_selection_search_input), "编程");
        // After the keyword, the count must move away from 10. A further idle second lets any late
        // reply land. No two rows may then have the same text, so a second reply for the one
        // keyword would show as a duplicate.
        TestSupport.waitFor(() -> rows(lv) != 10);
        TestSupport.idleFor(1000);
        java.util.Set<String> seen = new java.util.HashSet<String>();
        for (int i = 0; i < rows(lv); i++) assertTrue(seen.add(row(lv, i)));
        assertTrue(row(lv, 0).contains("编程"));
    }

    @Test public void homeIconFiltersProductsByItsCategoryAndVendorsOpenTheirDetail() {
        MainActivity m = main();
        // The first child of the home view pager is taken as a GridView of category icons; item 1
        // opens FilterActivity with the category button set to '音乐'.
        View pager = ((PullToRefreshHomeView) m.findViewById(R.id.home_layout)).getPageLayout().findViewById(R.id.myviewpager);
        GridView g = (GridView) ((ViewGroup) pager).getChildAt(0);
        shadowOf(g).performItemClick(1);
        FilterActivity f = next(m);
        ListView products = list(f, R.id.lv_selection);
        TestSupport.waitFor(() -> rows(products) > 0);
        assertEquals("音乐", text(f, R.id.btn_selection_caretory));
        assertEquals(2, rows(products));
        // Either of the two rows may carry the category word, so the order of products is not
        // fixed by this check.
        assertTrue(row(products, 0).contains("音乐") || row(products, 1).contains("音乐"));

        // Switches to the vendor tab. popup() is searched from the vendor list's parent, because a
        // search from the whole window could click another btn_selection_sort first.
        f.findViewById(R.id.filter_vendor_text).performClick();
        ListView vendors = list(f, R.id.lv_remark);
        TestSupport.waitFor(() -> rows(vendors) == 5);
        View page = (View) f.findViewById(R.id.lv_remark).getParent();
        // Sort item 1 must put '小小音乐厅' first and relabel the button '离我最近'.
        shadowOf(popup(page, R.id.btn_selection_sort, R.id.lv)).performItemClick(1);
        TestSupport.waitFor(() -> row(vendors, 0).startsWith("小小音乐厅"));
        assertEquals("离我最近", ((TextView) page.findViewById(R.id.btn_selection_sort)).getText().toString());
        shadowOf(vendors).performItemClick(0);
        VendorDetailActivity v = next(f);
        TestSupport.waitFor(() -> "小小音乐厅".equals(text(v, R.id.vendor_name)));
        ListView ps = v.findViewById(R.id.product_listView);
        assertTrue(ps.getCount() > 0);
        // A product on the vendor page starts StartingDetailActivity, checked by class name only.
        shadowOf(ps).performItemClick(0);
        assertEquals(StartingDetailActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
        v.findViewById(R.id.comment_more_btn).performClick();
        Intent more = shadowOf(v).getNextStartedActivity();
        // The more-comments button starts a screen exactly when the comment list has rows; with no
        // comments the Intent is null.
        assertEquals(((ListView) v.findViewById(R.id.comment_listView)).getCount() > 0, more != null);
    }

    @Test public void searchShowsHotWordsKeepsHistoryAndFindsProductsAndVendors() {
        MainActivity m = main();
        m.getSearch_layout().performClick();
        SearchActivity s = next(m);
        GridView hot = s.findViewById(R.id.search_hot_grid);
        TestSupport.waitFor(() -> hot.getCount() > 0);
        EditText in = s.findViewById(R.id.input_edit);
        drain(m);
        // An empty word only shows a toast; nothing is started, as the later next(s) returning a
        // result screen shows.
        enter(in, "");
        assertEquals("请输入关键词进行搜索", ShadowToast.getTextOfLatestToast());
        enter(in, "编程");
        SearchResultActivity r = next(s);
        // Exactly one screen is started for the word: after the result screen is taken, the queue
        // is empty.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("编程", text(r, R.id.search_keyword_text));
        ListView products = list(r, R.id.lv_selection), vendors = list(r, R.id.lv_remark);
        TestSupport.waitFor(() -> rows(products) == 3 && rows(vendors) == 1);
        assertTrue(row(vendors, 0).contains("未来编程实验室"));

        // Tapping the keyword reopens search with the word prefilled. It is first in the history
        // list and, once the hot grid loads, its first item too.
        r.findViewById(R.id.search_keyword_text).performClick();
        SearchActivity again = next(r);
        assertEquals("编程", ((EditText) again.findViewById(R.id.input_edit)).getText().toString());
        ListView history = again.findViewById(R.id.search_history_list);
        assertEquals("编程", history.getAdapter().getItem(0));
        TestSupport.waitFor(() -> ((GridView) again.findViewById(R.id.search_hot_grid)).getCount() > 0);
        assertEquals("编程", ((GridView) again.findViewById(R.id.search_hot_grid)).getAdapter().getItem(0));
        // Clearing empties the list at once and stores an empty string rather than removing the
        // key, since the null default is not returned.
        again.findViewById(R.id.clear_history_layout).performClick();
        assertEquals(0, history.getCount());
        assertEquals("", again.getSharedPreferences("search_history", 0).getString("searchHistory", null));
    }

    @Test public void searchHistoryKeepsElevenNewestWordsOnce() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText in = s.findViewById(R.id.input_edit);
        // Twelve words, w1 to w12, then w5 again. The stored list is newest first, comma-joined
        // and capped at 11, so w1 drops off. The repeated w5 is not added again and keeps its
        // place rather than moving to the front.
        for (int i = 1; i <= 12; i++) enter(in, "w" + i);
        enter(in, "w5");
        String kept = s.getSharedPreferences("search_history", 0).getString("searchHistory", "");
        assertEquals("w12,w11,w10,w9,w8,w7,w6,w5,w4,w3,w2", kept);
        // A new SearchActivity reads the 11 stored words back into its history list.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(11, ((ListView) again.findViewById(R.id.search_history_list)).getCount());
    }

    @Test public void experiencesFromHomeFallBackToBeijingWhenTheCityHasNone() {
        MainActivity m = main();
        ((PullToRefreshHomeView) m.findViewById(R.id.home_layout)).getHomeAct().performClick();
        HExpActActivity a = next(m);
        ListView lv = list(a, R.id.lv_starting);
        TestSupport.waitFor(() -> rows(lv) > 0);
        // A row click starts the product page with a non-empty starting_id.
        shadowOf(lv).performItemClick(0);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("starting_id").length() > 0);

        // After the vendor city id is set to '999', a new screen must show as many rows as the
        // first one, and the default city id must read '131'.
        XApplication.setDefaultVendorCityId("999");
        HExpActActivity none = Robolectric.buildActivity(HExpActActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(list(none, R.id.lv_starting)) == rows(lv));
        assertEquals("131", XApplication.getDefaultCityId());
    }

    @Test public void discountsFromDiscoverOpenTheirProduct() {
        MainActivity m = main();
        m.findViewById(R.id.discover).performClick();
        // The discover tab is given 500 ms of idle time before its discount entry is clicked.
        TestSupport.idleFor(500);
        m.findViewById(R.id.discover_discount).performClick();
        HDiscountActivity d = next(m);
        ListView lv = list(d, R.id.discount_layout);
        TestSupport.waitFor(() -> rows(lv) > 0);
        // '¥|0|' means that in the first row a visible TextView reading '¥' is directly followed
        // by one reading '0'.
        assertTrue(row(lv, 0).contains("¥|0|"));
        shadowOf(lv).performItemClick(0);
        assertTrue(shadowOf(d).getNextStartedActivity().getStringExtra("starting_id").length() > 0);
    }
}

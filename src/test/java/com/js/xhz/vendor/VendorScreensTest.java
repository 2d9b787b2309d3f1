/*
 * Robolectric tests that drive the vendor screens against the backend TestSupport starts: the
 * category-filtered vendor list, the same list inside the main screen, store detail and the
 * more-courses screen it opens, adding a shop from a searched place, and a product's reviews. Each
 * test opens an activity with open(), waits with TestSupport.waitFor until loaded rows or text
 * appear, clicks rows or views, and checks the component and extras of the intent the click
 * started. setUp starts the backend before each test and down calls TestSupport.settle after it.
 */
package com.js.xhz.vendor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.ui.fragment.VendorFragment;
import com.js.xhz.view.refreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22 and 23: vendor list with filters, a shop's courses, store detail, adding a shop, product reviews. */
@RunWith(RobolectricTestRunner.class)
public class VendorScreensTest {

    @Before
    public void setUp() {
        // Runs before every test, so the names, ids and row counts asserted below are the ones
        // this backend serves.
        TestSupport.startBackend();
    }

    @After
    public void down() {
        TestSupport.settle();
    }

    /**
     * setClass writes the component into the caller's intent itself, so a caller may pass an
     * intent holding only extras. setup() takes the activity through create, start, resume and
     * visible, so its views exist when this returns.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(XApplication.getApplication(), c)).setup().get();
    }

    /**
     * Builds a fresh row from the adapter with a null convertView instead of reading an on-screen
     * child, so it also works for rows not laid out yet; it throws if the row has no view with
     * that id.
     */
    static String text(AdapterView<?> lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * The layout id names the PullToRefreshListView wrapper; the rows belong to the inner ListView
     * that getRefreshableView returns.
     */
    static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /**
     * Robolectric removes the intent from its queue when it returns it, so each click is read
     * exactly once and a second call gives the following intent, or null.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Category popup: a parent shows its children, a child reloads the list filtered; a row opens the vendor. */
    @Test
    public void vendorListFiltersByCategoryAndOpensVendor() {
        HVendorActivity h = open(HVendorActivity.class, new Intent());
        ListView lv = list(h.getWindow().getDecorView(), R.id.lv_remark);
        TextView cate = (TextView) h.findViewById(R.id.btn_selection_caretory);
        // Waits for both the loaded rows and the reset category label, so the click below does not
        // race the first load.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() > 5 && "全部分类".equals(cate.getText().toString()));
        cate.performClick();
        // The category popup is reached through the application shadow's most recent PopupWindow.
        View pop = shadowOf(XApplication.getApplication()).getLatestPopupWindow().getContentView();
        // Clicking parent row 1 fills the child list; clicking child row 1 then sets the button
        // label and reloads the list, which the backend answers with two vendors.
        shadowOf((ListView) pop.findViewById(R.id.parent_lv)).performItemClick(1);
        ListView child = (ListView) pop.findViewById(R.id.child_lv);
        shadowOf(child).performItemClick(1);
        assertEquals(text(child, 1, R.id.tv), cate.getText().toString());
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("小画家美术馆", text(lv, 0, R.id.vendor_name));
        shadowOf(lv).performItemClick(0);
        Intent i = next(h);
        // Row 0 must open VendorDetailActivity with the vendor id as the string "1", not an int
        // extra.
        assertEquals(VendorDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("vendor_vid"));
    }

    /** The same list as a page of the main screen. */
    @Test
    public void vendorFragmentListsVendorsInMainScreen() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.replaceFragment(new VendorFragment());
        // The null check comes first because the fragment's views are attached later; calling
        // list() before that would throw.
        TestSupport.waitFor(() -> m.findViewById(R.id.lv_remark) != null
                && list(m.getWindow().getDecorView(), R.id.lv_remark).getAdapter().getCount() > 5);
        assertEquals("机构点评", m.getTitleView().getText().toString());
        assertEquals("未来编程实验室", text(list(m.getWindow().getDecorView(), R.id.lv_remark), 0, R.id.vendor_name));
    }

    /** Store detail binds the shop, its courses, comments and recommendations; rows open their screens. */
    @Test
    public void storeDetailShowsShopAndOpensCoursesRouteAndRecommendation() {
        StoreDetailActivity d = open(StoreDetailActivity.class, new Intent().putExtra("vendor_vid", "1"));
        TextView title = (TextView) d.findViewById(R.id.store_title_text);
        TestSupport.waitFor(() -> "小画家美术馆".equals(title.getText().toString()));
        // A delta of 0 requires the rating to be exactly 5.
        assertEquals(5f, ((RatingBar) d.findViewById(R.id.store_rating_bar)).getRating(), 0);
        assertEquals("010-64001001", ((TextView) d.findViewById(R.id.store_tel)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.store_all_course_layout).getVisibility());
        AdapterView<?> courses = (AdapterView<?>) d.findViewById(R.id.store_course_grid);
        assertEquals(2, courses.getAdapter().getCount());
        // performItemClick with a null view calls the grid's item listener directly; only the
        // position matters here.
        courses.performItemClick(null, 0, 0);
        assertEquals("101", next(d).getStringExtra("starting_id"));
        d.findViewById(R.id.store_address_layout).performClick();
        assertEquals(NaviRouteActivity.class.getName(), next(d).getComponent().getClassName());
        AdapterView<?> rec = (AdapterView<?>) d.findViewById(R.id.store_recommend_grid);
        rec.performItemClick(null, 0, 0);
        assertEquals("2", next(d).getStringExtra("vendor_vid"));
        // In this test no user is signed in, and the release row sends the user to LoginActivity.
        d.findViewById(R.id.store_release_layout).performClick();
        assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());
        // The layout was GONE above, yet performClick still runs its listener, so the test reaches
        // the more-courses intent anyway.
        d.findViewById(R.id.store_all_course_layout).performClick();
        Intent more = next(d);
        assertEquals("1", more.getStringExtra("shop_vid"));

        // Reuses the started intent, so the shop_vid extra carries over; open() replaces its
        // component with ShopMoreCourseActivity.
        ShopMoreCourseActivity s = open(ShopMoreCourseActivity.class, more);
        ListView lv = list(s.getWindow().getDecorView(), R.id.courseListView);
        // More than 2 rows: the full list is longer than the 2 courses shown in the store grid.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() > 2);
        assertEquals("周末亲子绘画营", text(lv, 0, R.id.title));
        shadowOf(lv).performItemClick(1);
        assertEquals("102", next(s).getStringExtra("starting_id"));
    }

    /** Adding a shop: without a name the server's message shows; a searched place is submitted. */
    @Test
    public void vendorCreateSubmitsPickedPlace() {
        VendorCreateActivity v = open(VendorCreateActivity.class, new Intent().putExtra("address", "朝阳路1号"));
        ListView lv = (ListView) v.findViewById(R.id.xy_map_result_lv);
        // The address extra becomes the first result row before any search.
        assertEquals("朝阳路1号", text(lv, 0, R.id.address_text));
        shadowOf(lv).performItemClick(0);
        // Picking a place with no shop name still submits, and the server's rejection message
        // appears as a toast.
        TestSupport.waitFor(() -> "请填写机构名称和地址".equals(ShadowToast.getTextOfLatestToast()));
        TextView search = (TextView) v.findViewById(R.id.tv_sousuo);
        search.setText("小画家美术馆二店");
        // Calls the editor action as the keyboard's search key would, which runs the place search
        // for the typed name.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2);
        shadowOf(lv).performItemClick(1);
        // A successful submit finishes the activity; the toast and the result intent are checked
        // only after that.
        TestSupport.waitFor(v::isFinishing);
        assertEquals("提交成功，我们会尽快审核", ShadowToast.getTextOfLatestToast());
        assertEquals("小画家美术馆二店", shadowOf(v).getResultIntent().getStringExtra("name"));
    }

    /**
     * Opens the review list with a ProductBean whose pid is 101 passed as the productDetail extra
     * and waits until at least one review row loads.
     */
    @Test
    public void productReviewsAreListed() {
        ProductBean pb = new ProductBean();
        pb.setPid(101);
        StartingDetailEvaluateListActivity e = open(StartingDetailEvaluateListActivity.class, new Intent().putExtra("productDetail", pb));
        ListView lv = (ListView) e.findViewById(R.id.listview);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals("乐乐妈妈", text(lv, 0, R.id.comment_name));
    }
}

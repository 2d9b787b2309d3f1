/*
 * Opens detail screens straight from their intent extras against a per-test BackendServer. It
 * checks what each screen shows and the intents, dialogs, shares and results it produces. open()
 * points any blank intent at the screen's class, and texts() flattens a view tree into its
 * visible, non-empty TextView strings joined by "|" for compact assertions. album() writes four
 * JPEGs into a temp folder and registers Album as the MediaStore provider, whose rows point at
 * those files through the static album field, before opening PictureActivity.
 */
package com.js.xhz.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.js.xhz.Constants;
import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.HAdsWebActivity;
import com.js.xhz.activity.NaviRouteActivity;
import com.js.xhz.activity.PictureActivity;
import com.js.xhz.activity.RoadLineActivity;
import com.js.xhz.activity.ShowAndShowDetailActivity;
import com.js.xhz.activity.ShowAndShowReleaseActivity;
import com.js.xhz.activity.StartDetailWebViewActivity;
import com.js.xhz.activity.VendorMoreCommentActivity;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.js.xhz.weight.ImagePagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

/** Web detail, vendor reviews, post detail, route, and the picture and web screens, by their intents. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void down() {
        TestSupport.settle();
    }

    private static <T extends android.app.Activity> T open(Class<T> c, Intent i) {
        // setClass changes the given intent and returns it, so callers' intents gain the component
        // of c.
        return Robolectric.buildActivity(c, i.setClass(XApplication.getApplication(), c)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void webDetailLoadsItsUrlAndDialsAnExtensionFromThePage() {
        StartDetailWebViewActivity w = open(StartDetailWebViewActivity.class, new Intent().putExtra("webviewurl", "http://m.shop.example/p/101.html"));
        // The screen's title is fixed regardless of the URL.
        assertEquals("课程详情", text(w, R.id.title));
        assertEquals("http://m.shop.example/p/101.html", shadowOf((android.webkit.WebView) w.findViewById(R.id.webview_id)).getLastLoadedUrl());
        // Registers a resolvable activity for exactly the call intent expected, so starting
        // ACTION_CALL with that URI succeeds.
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = dialer.activityInfo.name = "dialer";
        dialer.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        shadowOf(w.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-64001001,8")), dialer);
        // The page's JavaScript reaches the activity through the interface registered under
        // callServiceNum.
        StartDetailWebViewActivity.CallServiceNum page = (StartDetailWebViewActivity.CallServiceNum)
                shadowOf((android.webkit.WebView) w.findViewById(R.id.webview_id)).getJavascriptInterface("callServiceNum");
        // Called off the main thread as a WebView would call it; the part after 转 is expected to
        // be dialed after a comma pause.
        TestSupport.onOtherThread(() -> page.telext("010-64001001转8")); // the page's JavaScript
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 呼叫
        // Idling lets the call intent start after the dialog's button.
        TestSupport.idleFor(100);
        assertEquals("tel:010-64001001,8", shadowOf(w).getNextStartedActivity().getDataString());
    }

    @Test
    public void adPageShowsItsTitleAndLoadsItsUrl() {
        HAdsWebActivity h = open(HAdsWebActivity.class, new Intent().putExtra("weburl", "http://m.shop.example/ad.html").putExtra("title", "暑期特惠"));
        assertEquals("暑期特惠", text(h, R.id.title));
        assertEquals("http://m.shop.example/ad.html", shadowOf((android.webkit.WebView) h.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void vendorReviewsListThenPagingEndsAndRefreshDoesNotRepeat() {
        VendorMoreCommentActivity a = open(VendorMoreCommentActivity.class, new Intent().putExtra("vendor_vid", "1"));
        PullToRefreshListView pull = a.findViewById(R.id.lv_remark);
        ListView list = pull.getRefreshableView();
        // Waits until a review row exists besides the load-more footer.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals(1, list.getAdapter().getCount() - 1); // one review and the load-more footer
        assertTrue(texts(list).contains("乐乐妈妈") && texts(list).contains("老师很有耐心"));
        // scrolled to the end: page 2 is empty, so loading stops
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 is empty, so the footer switches to its no-more-data text.
        TestSupport.waitFor(() -> texts(list).contains("没有更多数据了"));
        // Still one review plus the footer.
        assertEquals(2, list.getAdapter().getCount());
        a.onPullDownToRefresh(pull);
        TestSupport.idleFor(1000);
        // After a pull-down refresh and a second of idling, the count is unchanged, so page 1
        // replaces rather than appends.
        assertEquals(2, list.getAdapter().getCount());
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // Hidden or empty TextViews add nothing; visibility is checked only on TextViews, so
            // children of a hidden ViewGroup still count.
            return v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
        }
        StringBuilder sb = new StringBuilder();
        // Views that are neither TextViews nor groups contribute an empty string.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void postDetailShowsThePostAndSharesItsPage() {
        ShowAndShowDetailActivity a = open(ShowAndShowDetailActivity.class, new Intent().putExtra("sid", "1"));
        ListView list = a.findViewById(R.id.listView);
        // Waits until the header plus at least one picture row are loaded.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals(4, list.getAdapter().getCount()); // header and three pictures
        assertEquals("乐乐妈妈", text(a, R.id.nickname));
        assertTrue(text(a, R.id.title).startsWith("孩子第一次画大幅油画"));
        // The title bar's next button opens the share panel over a mask.
        a.getTitleNext().performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mShareView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_mask).getVisibility());
        // ShareSDK.SHARES records each share, so its size before the click tells when the new one
        // arrives.
        int shares = ShareSDK.SHARES.size();
        a.findViewById(R.id.ll_share_friend).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShareSDK.SHARES.size() > shares);
        Map<String, Object> share = ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1);
        assertEquals("WechatMoments", share.get("platform"));
        assertEquals("http://share.example/product/shai/1.html", share.get("url"));
        // The shared image URL is expected to end with the !normal size suffix.
        assertTrue(((String) share.get("imageUrl")).endsWith("!normal"));
        // Completing the share hides the mask.
        assertEquals(View.GONE, a.findViewById(R.id.view_mask).getVisibility());
    }

    @Test
    public void unknownPostShowsTheServersMessageAndNoPictures() {
        // Post 99 does not exist on the backend, which answers with a message shown as a toast.
        ShowAndShowDetailActivity a = open(ShowAndShowDetailActivity.class, new Intent().putExtra("sid", "99"));
        TestSupport.waitFor(() -> "晒单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Only the header row remains.
        assertEquals(1, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void routeFromTheMapListsTheBusLine() {
        // start: the device's location fix; end: the vendor's coordinates, as StartingDetailActivity puts them (strings)
        NaviRouteActivity n = open(NaviRouteActivity.class, new Intent().putExtra("lat", "39.934").putExtra("lng", "116.455").putExtra("address", "朝阳区三里屯路19号"));
        // The bus button starts RoadLineActivity with the end point as an endLatLng parcelable.
        n.findViewById(R.id.map_bus_layout).performClick();
        Intent i = shadowOf(n).getNextStartedActivity();
        LatLonPoint end = i.getParcelableExtra("endLatLng");
        // The end point lies within 0.01 of the passed coordinates rather than being equal to
        // them.
        assertEquals(39.928, end.getLatitude(), 0.01);
        assertEquals(116.449, end.getLongitude(), 0.01);
        RoadLineActivity r = Robolectric.buildActivity(RoadLineActivity.class, i).setup().get();
        ListView lines = r.findViewById(R.id.line_list);
        // The adapter is set only once the route answer arrives.
        TestSupport.waitFor(() -> lines.getAdapter() != null);
        assertEquals("朝阳区三里屯路19号", text(r, R.id.title));
        // The first visible text is the direct-line label.
        assertTrue(texts(lines).startsWith("直达线|"));
    }

    @Test
    public void driveAndWalkRoutesListTheirRoadsAndTimes() {
        // Coordinates passed as doubles here, unlike the strings above, so both forms are covered.
        NaviRouteActivity n = open(NaviRouteActivity.class, new Intent().putExtra("lat", 39.934).putExtra("lng", 116.455).putExtra("address", "x"));
        String[] shown = new String[2];
        int[] buttons = { R.id.map_drive_layout, R.id.map_walk_layout };
        for (int k = 0; k < 2; k++) {
            n.findViewById(buttons[k]).performClick();
            // Each click's started intent is popped in turn, giving drive then walk.
            RoadLineActivity r = Robolectric.buildActivity(RoadLineActivity.class, shadowOf(n).getNextStartedActivity()).setup().get();
            ListView lines = r.findViewById(R.id.line_list);
            TestSupport.waitFor(() -> lines.getAdapter() != null);
            shown[k] = texts(lines);
        }
        // Both routes report the same distance; only the travel time differs.
        assertEquals("途径  直行 和 |9分钟|4.858494公里|", shown[0]);
        assertEquals("途径  直行 和 |67分钟|4.858494公里|", shown[1]);
    }

    @Test
    public void imagePagerOpensAtTheTappedPictureAndCountsPages() {
        ArrayList<String> urls = new ArrayList<String>(Arrays.asList("a.png", "b.png", "c.png"));
        ImagePagerActivity a = open(ImagePagerActivity.class, new Intent().putExtra("image_urls", urls).putExtra("image_index", 1).putExtra("suffix", "!origin"));
        ViewPager pager = a.findViewById(R.id.pager);
        // image_index 1 opens the second picture.
        assertEquals(1, pager.getCurrentItem());
        // The indicator is 1-based: page index 1 of three shows 2/3.
        assertEquals("2/3", text(a, R.id.indicator));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(a, R.id.indicator));
    }

    /** The album: four pictures in this folder. */
    static String album;

    /**
     * ContentProvider answering MediaStore queries with the four files album() wrote.
     */
    public static class Album extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Selection, order and URI are ignored; each row puts the path then the name into the
         * requested columns, so the caller must ask for exactly two columns or MatrixCursor.addRow
         * throws.
         */
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            for (int i = 1; i <= 4; i++) {
                c.addRow(new Object[] { album + "/p" + i + ".jpg", "p" + i + ".jpg" });
            }
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static PictureActivity album(Intent i) throws Exception {
        // Files go into a fixed album folder under the JVM temp directory, and album is set before
        // the provider is queried.
        File dir = new File(System.getProperty("java.io.tmpdir"), "album");
        dir.mkdirs();
        album = dir.getPath();
        for (int k = 1; k <= 4; k++) {
            // Each picture is a real 40x30 JPEG so the grid can decode it.
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            FileOutputStream out = new FileOutputStream(new File(dir, "p" + k + ".jpg"));
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        // Registering under MediaStore.AUTHORITY routes the screen's media queries to Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        return Robolectric.buildActivity(PictureActivity.class, i).setup().get();
    }

    @Test
    public void newPostTakesTwoPicturesPickedFromTheAlbum() throws Exception {
        // The post is created for product 101, passed as a long.
        ShowAndShowReleaseActivity r = open(ShowAndShowReleaseActivity.class, new Intent().putExtra("pid", 101L));
        // The gallery's first child holds the picture slots, with slot 0 as the add button.
        ViewGroup gallery = (ViewGroup) ((ViewGroup) r.findViewById(R.id.gallery)).getChildAt(0);
        gallery.getChildAt(0).findViewById(R.id.add_layout).performClick();
        TestSupport.idleFor(100);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 相册
        TestSupport.idleFor(100);
        // The album pick intent becomes PictureActivity's own intent.
        Intent pick = shadowOf(r).getNextStartedActivityForResult().intent;
        PictureActivity a = album(pick);
        GridView grid = a.findViewById(R.id.id_gridView);
        assertEquals(4, grid.getAdapter().getCount());
        // Picks p1 and p3.
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        grid.getChildAt(2).findViewById(R.id.id_item_image).performClick();
        a.getTitleNext().performClick();
        // Hands PictureActivity's result back to the release screen as its activity result.
        shadowOf(r).receiveResult(pick, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        TestSupport.waitFor(() -> gallery.getChildCount() == 3); // two pictures and the add slot
        // The picked p3 is copied into the image cache under a share_ prefix.
        assertTrue(new File(Constants.IMAGE_CACHE, "share_p3.jpg").exists());
    }

    @Test
    public void albumPicksUpToFiveInAllAndReturnsPathsWithNames() throws Exception {
        // picCount 3 means three pictures are already taken, so only two more fit within five.
        PictureActivity a = album(new Intent(XApplication.getApplication(), PictureActivity.class).putExtra("picCount", 3));
        GridView grid = a.findViewById(R.id.id_gridView);
        for (int k : new int[] { 0, 2, 3, 0, 1 }) { // the third pick is refused, then p1 is dropped
            grid.getChildAt(k).findViewById(R.id.id_item_image).performClick();
        }
        TestSupport.idleFor(100);
        // The refused third pick showed the limit toast.
        assertEquals("图片上限总数5张", ShadowToast.getTextOfLatestToast());
        a.getTitleNext().performClick();
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Paths come back in selection order: p3 was picked before p2, and p1 was dropped.
        assertEquals(Arrays.asList(album + "/p3.jpg", album + "/p2.jpg"), data.getStringArrayListExtra("picturePath"));
        assertEquals(Arrays.asList("p3.jpg", "p2.jpg"), data.getStringArrayListExtra("pictureName"));
    }
}

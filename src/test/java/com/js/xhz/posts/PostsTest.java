/*
 * Robolectric tests that drive the posts screens and the share screen through real taps, against
 * the test backend started before each test. Shared helpers log in through LoginActivity, open
 * screens with an intent, and read list rows, labels and toasts. Login state carries from one
 * screen to the next within a test, so each test logs in before opening a screen that needs a
 * user. The publish path attaches one album photo and one camera photo to the release screen by
 * answering its result requests, then releases. The share test takes that result back to
 * HShareActivity and then sends a push broadcast to the running app.
 */
package com.js.xhz.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.Constants;
import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.adapter.HRecordAdapter;
import com.js.xhz.adapter.RecommendAdapter;
import com.js.xhz.bean.HotShaiBean;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.view.refreshview.PullToRefreshListView;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Posts (jobs 19, 20, 4: my posts) and the share-and-growth screen with its pushed code scan (job 21). */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    @Before public void up() { TestSupport.startBackend(); }
    @After public void down() { TestSupport.settle(); }

    /** MainActivity under the screens, stopped, with the screens it started set aside. */
    static void main() {
        // Paused and stopped, so it stays behind the screens the test opens next.
        Activity m = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().get();
        // Each call pops one queued start, and the loop ends only when both queues are empty.
        // Starts that MainActivity made during setup are cleared, so later getNextStartedActivity
        // calls return the starts made by the screen under test.
        while (shadowOf(m).getNextStartedActivityForResult() != null || shadowOf(m).getNextStartedActivity() != null) { }
    }

    static void login(String phone) {
        // Every test account uses the same password, so only the phone number picks the user.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText(phone);
        ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        // The login screen finishing counts as a successful login, and later screens rely on that
        // state.
        TestSupport.waitFor(a::isFinishing);
    }

    /**
     * setup takes the activity through create, start and resume, so its views and first requests
     * are live on return.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }
    static ListView list(Activity a, int id) { return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView(); }
    /**
     * Counts data rows only: for example, 7 items with one header and one footer give 5.
     */
    static int rows(ListView l) { return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount(); }
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    /**
     * Searches the whole window, so the id can be in any view on the screen.
     */
    static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }
    static String toastOf(View v) {
        // The toast count is taken before the click, so an earlier toast with the same text is not
        // mistaken for this one.
        int n = ShadowToast.shownToastCount();
        v.performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    static HotShaiDetailActivity detail(String sid) {
        HotShaiDetailActivity d = open(HotShaiDetailActivity.class, new Intent().putExtra("sid", sid));
        // Waits until both the body and the comment label have text, so that callers assert
        // against the loaded post.
        TestSupport.waitFor(() -> ((TextView) d.findViewById(R.id.content_text)).length() > 0 && ((TextView) d.findViewById(R.id.comment_count_text)).length() > 0);
        return d;
    }

    static View comment(HotShaiDetailActivity d, String s) {
        // The comment tab has to be tapped before typing. The send button is returned without a
        // click, so the caller can click it or pass it to toastOf.
        d.findViewById(R.id.tab_comment_layout).performClick();
        ((EditText) d.findViewById(R.id.comment_edit)).setText(s);
        return d.findViewById(R.id.send_comment);
    }

    @Test public void hotPostsOpenTheirDetailWherePraiseAndACommentShow() {
        login("13800000002");
        HotShaiActivity a = open(HotShaiActivity.class, new Intent());
        ListView l = list(a, R.id.discount_layout);
        // Waits for more than one data row and for rows drawn as child views, because the click
        // below needs a real child.
        TestSupport.waitFor(() -> rows(l) > 1 && l.getChildCount() > 1);
        TestSupport.idleFor(300);
        Set<String> sids = new HashSet<String>();
        // Collects every post id, and the size check that follows fails if any post appears twice.
        for (int k = 0; k < rows(l); k++) sids.add(((HotShaiBean) l.getItemAtPosition(k)).getSid());
        assertEquals(rows(l), sids.size());
        HotShaiBean first = (HotShaiBean) l.getItemAtPosition(0);
        l.getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(first.getSid(), i.getStringExtra("sid"));
        HotShaiDetailActivity d = detail(i.getStringExtra("sid"));
        assertEquals(first.getContent(), text(d, R.id.content_text));
        String count = text(d, R.id.comment_count_text);
        d.findViewById(R.id.tab_praise_layout).performClick();
        // The expected praise is the server's count plus one: for example, "3" becomes 4.
        int praised = Integer.parseInt(first.getPraise_person()) + 1;
        TestSupport.waitFor(() -> text(d, R.id.praise_text).equals("" + praised));
        assertEquals("点评内容不能为空", toastOf(comment(d, "")));
        comment(d, "请问几岁可以报名？").performClick();
        // Strips the label to its digits and adds one, so a label holding 2 must become the same
        // label holding 3.
        String more = "评论(" + (Integer.parseInt(count.replaceAll("\\D", "")) + 1) + ")";
        TestSupport.waitFor(() -> text(d, R.id.comment_count_text).equals(more));
        ListView comments = d.findViewById(R.id.comment_list);
        // Row 0 of the comment list must be the comment just sent, so new comments come first.
        assertEquals("请问几岁可以报名？", text(comments.getAdapter().getView(0, null, comments), R.id.comment_detail));
        // a new visit reads the comment and the praise from the server
        HotShaiDetailActivity again = detail(first.getSid());
        assertEquals(more, text(again, R.id.comment_count_text));
        assertEquals("" + praised, text(again, R.id.praise_text));
    }

    @Test public void textOnlyPostOpensAndCountsEachComment() {
        login("13800000002");
        HotShaiDetailActivity d = detail("5"); // a post without pictures
        // Takes the starting count from the label's digits, so each send is checked against its
        // own step of one.
        int n = Integer.parseInt(text(d, R.id.comment_count_text).replaceAll("\\D", ""));
        comment(d, "教室在几楼？").performClick();
        TestSupport.waitFor(() -> text(d, R.id.comment_count_text).equals("评论(" + (n + 1) + ")"));
        comment(d, "周末有课吗？").performClick();
        TestSupport.waitFor(() -> text(d, R.id.comment_count_text).equals("评论(" + (n + 2) + ")"));
    }

    @Test public void praiseCountsOncePerUser() {
        login("13800000002");
        HotShaiDetailActivity d = detail("2");
        // The praise label holds a bare number, which makes parseInt work here.
        int n = Integer.parseInt(text(d, R.id.praise_text));
        d.findViewById(R.id.tab_praise_layout).performClick();
        TestSupport.waitFor(() -> text(d, R.id.praise_text).equals("" + (n + 1)));
        HotShaiDetailActivity again = detail("2");
        again.findViewById(R.id.tab_praise_layout).performClick();
        // A fixed wait is used because the count is expected not to change, so there is nothing to
        // wait for.
        TestSupport.idleFor(500);
        assertEquals("" + (n + 1), text(again, R.id.praise_text));
        // A fresh visit reads the count again, showing that the repeated tap was also not counted
        // on the server.
        assertEquals("" + (n + 1), text(detail("2"), R.id.praise_text));
        // A second user's praise does count, which takes the total to n + 2.
        login("13800000001");
        detail("2").findViewById(R.id.tab_praise_layout).performClick();
        TestSupport.idleFor(500);
        assertEquals("" + (n + 2), text(detail("2"), R.id.praise_text));
    }

    /** Taps the gallery's add slot and picks "相册" (album) or "拍照" (camera); returns the request. */
    static IntentForResult addPhoto(Activity r, int button) {
        // The gallery's first child is the strip of photo slots, and its last slot holds the add
        // button.
        ViewGroup strip = (ViewGroup) ((ViewGroup) r.findViewById(R.id.gallery)).getChildAt(0);
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.add_layout).performClick();
        TestSupport.idleFor(50);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.idleFor(50);
        // Pops the request the dialog started, so the caller can answer it with receiveResult.
        return shadowOf(r).getNextStartedActivityForResult();
    }

    static File photo(String path) throws Exception {
        File f = new File(path);
        // Creates the parent folder because the camera path's folder may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            // Writes a real 40 by 30 JPEG, so the screen has an image it can decode and show.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    /** Publishes text with one album and one camera photo on ShowAndShowReleaseActivity. */
    static void publish(Activity r, String text) throws Exception {
        ViewGroup strip = (ViewGroup) ((ViewGroup) r.findViewById(R.id.gallery)).getChildAt(0);
        IntentForResult pick = addPhoto(r, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(PictureActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> path = new ArrayList<String>(), name = new ArrayList<String>();
        path.add(photo(RuntimeEnvironment.getApplication().getCacheDir() + "/a.jpg").getPath());
        name.add("a.jpg");
        // Replies as the picker would, with parallel lists of one path and one name.
        shadowOf(r).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picturePath", path).putStringArrayListExtra("pictureName", name));
        // Two slots: the picked photo plus the add slot.
        TestSupport.waitFor(() -> strip.getChildCount() == 2);
        IntentForResult camera = addPhoto(r, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries no data, so the image must be at CAMERA_TEMP_PATH before the
        // result is delivered.
        photo(Constants.CAMERA_TEMP_PATH);
        shadowOf(r).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Three slots: two photos plus the add slot.
        TestSupport.waitFor(() -> strip.getChildCount() == 3);
        ((EditText) r.findViewById(R.id.content)).setText(text);
        assertEquals("晒成功", toastOf(r.findViewById(R.id.realease)));
        // A successful release closes the screen.
        assertTrue(r.isFinishing());
    }

    @Test public void aProductsPostsAndANewPostWithPhotosThatShowsInMyPosts() throws Exception {
        // Places MainActivity under the screens, as in the app, before the product screen opens.
        main();
        Intent i = new Intent().putExtra("productDetail", JSON.parseObject("{\"pid\":101}", ProductBean.class));
        ShowAndShowActivity s = open(ShowAndShowActivity.class, i);
        // While logged out, the title button only shows a toast and starts LoginActivity.
        assertEquals("您还未登录,请登录后发表晒一晒", toastOf(s.getTitleNext()));
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        login("13800000002");
        // Reopened after login, so the screen reads the logged-in user.
        s = open(ShowAndShowActivity.class, i);
        ListView l = list(s, R.id.discount_layout);
        TestSupport.waitFor(() -> rows(l) > 0);
        TestSupport.idleFor(300);
        // Exactly one post exists for product 101 before the new one.
        assertEquals(1, rows(l));
        s.getTitleNext().performClick();
        Intent w = shadowOf(s).getNextStartedActivity();
        // The product id is passed on as a long extra, not a string.
        assertEquals(101L, w.getLongExtra("pid", 0));
        ShowAndShowReleaseActivity r = open(ShowAndShowReleaseActivity.class, w);
        // Releasing with no text and no photos fails and leaves the screen open for publish.
        assertEquals("发布失败", toastOf(r.findViewById(R.id.realease)));
        publish(r, "第一次上绘画课");
        HMyShowActivity mine = open(HMyShowActivity.class, new Intent());
        ListView m = list(mine, R.id.discount_layout);
        TestSupport.waitFor(() -> rows(m) > 0 && m.getChildCount() > 0);
        assertEquals("第一次上绘画课", text(m.getChildAt(0), R.id.content_text));
        // Both photos from publish are stored with the new post.
        assertEquals(2, ((HotShaiBean) m.getItemAtPosition(0)).getImages().size());
    }

    /**
     * The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so this unwraps it to
     * test which adapter is in use.
     */
    static Object adapterOf(ListView l) { return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter(); }

    @Test public void shareRecordsShowCodesEarnCoinsForAPostAndFollowThePushedScan() throws Exception {
        login("13800000001");
        main();
        HShareActivity h = open(HShareActivity.class, new Intent());
        ListView l = list(h, R.id.pullToRefresh);
        // Waits for two records, for both rows to be drawn and for the user's name, so that the
        // children read below exist.
        TestSupport.waitFor(() -> rows(l) == 2 && l.getChildCount() > 1 && text(h, R.id.name).equals("乐乐妈妈"));
        View row = l.getChildAt(0), other = l.getChildAt(1);
        other.findViewById(R.id.share).performClick();
        // Only the other record's order number is kept, to address the push message sent later.
        // Popping its request also keeps the next read on the first row's request.
        String otherOrder = shadowOf(h).getNextStartedActivityForResult().intent.getStringExtra("orderNum");
        row.findViewById(R.id.share).performClick();
        IntentForResult show = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(ShowAndShowReleaseActivity.class.getName(), show.intent.getComponent().getClassName());
        ShowAndShowReleaseActivity r = open(ShowAndShowReleaseActivity.class, show.intent);
        publish(r, "到店打卡");
        // Hands the release screen's result code and data back to HShareActivity, as the system
        // would.
        shadowOf(h).receiveResult(show.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        // The first row's coin count becomes 10 once the post is made.
        TestSupport.waitFor(() -> text(l.getChildAt(0), R.id.count).equals("10"));
        // the code shown at the shop closes when the shop's scan is pushed
        other = l.getChildAt(1);
        other.findViewById(R.id.code).performClick();
        PopupWindow code = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(code.isShowing());
        // The popup shows a non-blank code.
        assertTrue(text(code.getContentView(), R.id.code).trim().length() > 0);
        // The message names the other record's order, with step 2 and 5 coins. The category
        // matches the app's package, so the app's receiver gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.js.xhz")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":4,\"step\":2,\"coin\":5,\"order_num\":\"" + otherOrder + "\"}"));
        TestSupport.waitFor(() -> text(l.getChildAt(1), R.id.count).equals("5"));
        // The same push closes the code popup.
        assertFalse(code.isShowing());
    }

    @Test public void aGuestSeesRecommendationsAndAfterLoginAPullShowsTheRecords() {
        HShareActivity h = open(HShareActivity.class, new Intent());
        ListView l = list(h, R.id.pullToRefresh);
        TestSupport.waitFor(() -> rows(l) > 0);
        // A guest's list uses RecommendAdapter rather than the records adapter.
        assertTrue(adapterOf(l) instanceof RecommendAdapter);
        h.findViewById(R.id.name).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        login("13800000001");
        View pull = h.findViewById(R.id.pullToRefresh);
        long t = SystemClock.uptimeMillis();
        // Sends 21 events: a DOWN at y 10, then MOVEs every 30 pixels up to 610. The resulting
        // 600-pixel downward drag triggers the pull to refresh.
        for (int y = 10; y <= 610; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
        // After the refresh the adapter is HRecordAdapter with the user's two records.
        TestSupport.waitFor(() -> adapterOf(l) instanceof HRecordAdapter && rows(l) == 2);
        TestSupport.waitFor(() -> text(h, R.id.name).equals("乐乐妈妈"));
        assertTrue(XApplication.isLogin());
    }
}

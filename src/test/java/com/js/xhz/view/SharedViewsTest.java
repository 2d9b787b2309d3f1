/*
 * Robolectric tests for the shared views, built by hand inside a bare Activity with a plain
 * Application rather than the app's own: the pull-to-refresh list's refresh and load-more
 * callbacks, ShareView's routing of button clicks to its callbacks, KCalendar's marks, selection
 * and month paging, and the swipe list opening a row to its back view. Views are laid out and
 * posted work is run by idle(), which drains the main looper, and touch() feeds hand-made
 * MotionEvents straight into dispatchTouchEvent. Each test records its callbacks in a list and
 * compares the whole sequence, so both the order and the count of calls are checked.
 */
package com.js.xhz.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.js.xhz.view.refreshview.PullToRefreshSwipListView;
import com.js.xhz.view.swipelistview.BaseSwipeListViewListener;
import com.js.xhz.view.swipelistview.SwipeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The shared views the screens rest on: pull-to-refresh list, share panel, month calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedViewsTest {

    /**
     * setup() leaves the activity resumed and visible, so a content view set afterwards is
     * measured and laid out once idle() runs.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the tasks queued on the main looper; layout passes and the Runnables the views post
     * wait for this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float y) {
        // Uses a fixed x of 50, inside the view, for vertical drags.
        touch(v, action, 50, y);
    }

    /**
     * Down time and event time are the same and meta state is 0. The event is recycled once
     * dispatchTouchEvent has returned, because the dispatch is synchronous.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullToRefreshListCallsRefreshAndLoadMoreUntilNoMoreData() {
        Activity activity = activity();
        final PullToRefreshListView view = new PullToRefreshListView(activity);
        // A fixed height of 800 px gives the list a real size, so the three rows fit on screen and
        // drag distances are measured against a known height.
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        // Pull-up loading is off and scroll loading is on, so the "up" callback comes from the
        // idle scroll state at the list end, not from a drag.
        view.setPullLoadEnabled(false);
        view.setScrollLoadEnabled(true);
        view.setPullRefreshEnabled(true);
        ListView list = view.getRefreshableView();
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        final List<String> calls = new ArrayList<String>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
                // Completing inside the callback returns the header at once; that is why
                // getScrollY is 0 after the release below.
                view.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
                view.onPullUpRefreshComplete();
            }
        });
        idle();

        // A drag from y=10 down to 600 in 40 px steps (40, 80, … 600, fifteen moves) pulls the
        // header far enough that releasing starts the refresh.
        touch(view, MotionEvent.ACTION_DOWN, 10);
        for (int y = 40; y <= 600; y += 40) {
            touch(view, MotionEvent.ACTION_MOVE, y);
        }
        touch(view, MotionEvent.ACTION_UP, 600);
        idle();
        assertEquals(Arrays.asList("down"), calls);
        assertEquals(0, view.getScrollY());

        // All three rows are in view, so an idle scroll state counts as reaching the end and
        // starts one load-more.
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        assertEquals(Arrays.asList("down", "up"), calls);

        // With no more data, the same idle event starts nothing (the count stays 2) and the footer
        // hint shows the no-more-data string.
        view.setHasMoreData(false);
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        assertEquals(2, calls.size());
        TextView hint = (TextView) list.findViewById(R.id.pull_to_load_footer_hint_textview);
        assertEquals(activity.getString(R.string.pull_to_refresh_no_more_data), hint.getText().toString());

        // Turning more data back on lets the next idle event load again, giving a third call.
        view.setHasMoreData(true);
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        assertEquals(3, calls.size());
    }

    @Test
    public void shareViewButtonsReachTheCallbacks() {
        Activity activity = activity();
        ShareView shareView = new ShareView(activity, null);
        activity.setContentView(shareView);
        final List<String> calls = new ArrayList<String>();
        // The view holds both callback interfaces: each share button calls the ClickShareAction
        // method first, then the matching OrderShareCallback method, and then the panel hides,
        // which fires onDismiss.
        shareView.setShareInterface(new ShareView.ClickShareAction() {
            public void shareSina() { calls.add("sina"); }
            public void shareWechat() { calls.add("wechat"); }
            public void shareFriend() { calls.add("friend"); }
            public void shareCancel() { calls.add("cancel"); }
        });
        shareView.setShareInterface(new OrderShareCallback() {
            public void shareSina() { calls.add("o-sina"); }
            public void shareWx() { calls.add("o-wx"); }
            public void shareWxMoments() { calls.add("o-moments"); }
            public void onShareCancel() { calls.add("o-cancel"); }
        });
        shareView.setOnStatusListener(new ShareView.onStatusListener() {
            public void onShow() { calls.add("show"); }
            public void onDismiss() { calls.add("dismiss"); }
        });
        assertFalse(shareView.isShow());
        shareView.show();
        assertTrue(shareView.isShow());
        shareView.findViewById(R.id.ll_share_wechat).performClick();
        assertFalse(shareView.isShow());
        // The panel is hidden after the wechat click, so toggle shows it and fires onShow.
        shareView.toggle();
        shareView.findViewById(R.id.ll_share_sina).performClick();
        shareView.show();
        shareView.findViewById(R.id.ll_share_friend).performClick();
        shareView.show();
        shareView.findViewById(R.id.btn_share_cancel).performClick();
        // Four rounds of show, two callbacks and dismiss make 16 entries; ll_share_friend maps to
        // shareWxMoments and the cancel button to onShareCancel.
        assertEquals(Arrays.asList("show", "wechat", "o-wx", "dismiss", "show", "sina", "o-sina", "dismiss",
                "show", "friend", "o-moments", "dismiss", "show", "cancel", "o-cancel", "dismiss"), calls);
    }

    @Test
    public void kCalendarMarksSelectsAndChangesMonth() {
        Activity activity = activity();
        KCalendar calendar = new KCalendar(activity, null);
        activity.setContentView(calendar);
        final List<String> calls = new ArrayList<String>();
        calendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            public void onDateSelected(int year, int month, String day) {
                calls.add(year + "/" + month + "/" + day);
            }
        });
        calendar.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
            public void onMonthChanged(int year, int month) {
                calls.add("month " + year + "/" + month);
            }
        });
        Calendar c = Calendar.getInstance();
        // Day 15 exists in every month, so the cell belongs to the month on display; the
        // yyyy-MM-dd text is also the tag the calendar gives its day cells.
        c.set(Calendar.DAY_OF_MONTH, 15);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month the listener and
        // getCalendarMonth report.
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1;

        calendar.addMarks(Arrays.asList(day), 0);
        TextView cell = (TextView) calendar.findViewWithTag(day);
        // Index 3 of getCompoundDrawables is the bottom drawable, where the mark is drawn.
        assertNotNull(cell.getCompoundDrawables()[3]);
        cell.performClick();
        // A click reports the year, the 1-based month and the cell's full date string, giving
        // entries of the form year/month/yyyy-MM-dd.
        assertEquals(year + "/" + month + "/" + day, calls.get(0));
        calendar.setCalendarDayBgColor(day, R.drawable.calendar_date_focused);
        assertNotNull(cell.getBackground());
        // removeAllBgColor leaves the cell with no background at all, not a default drawable.
        calendar.removeAllBgColor();
        assertEquals(null, cell.getBackground());

        calendar.nextMonth();
        // Calendar.add rolls over to the next year, so from December the expected entry is January
        // of the following year.
        c.add(Calendar.MONTH, 1);
        assertEquals("month " + c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1), calls.get(1));
        assertEquals(c.get(Calendar.MONTH) + 1, calendar.getCalendarMonth());
        // Going back restores the month the test began in.
        calendar.lastMonth();
        assertEquals(month, calendar.getCalendarMonth());
    }

    @Test
    public void swipeListOpensARowToItsBackViewAndReportsClicksAndDismiss() {
        Activity activity = activity();
        PullToRefreshSwipListView pull = new PullToRefreshSwipListView(activity);
        activity.setContentView(pull, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        final SwipeListView list = pull.getRefreshableView();
        // The resource id 0 is never read because getView is overridden. Each row is a 50 px
        // Button aligned right as the back view, covered by a full-width TextView with id
        // R.id.front as the front view.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout row = new FrameLayout(getContext());
                row.addView(new Button(getContext()), new FrameLayout.LayoutParams(50, 100, android.view.Gravity.RIGHT));
                TextView front = new TextView(getContext());
                front.setId(R.id.front);
                front.setText(getItem(position));
                row.addView(front, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        list.setSwipeMode(3);
        list.setSwipeActionLeft(0);
        // A zero animation time makes the open and close reach their final translation by the next
        // idle().
        list.setAnimationTime(0);
        list.setSwipeOpenOnLongPress(false);
        final List<String> calls = new ArrayList<String>();
        list.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                calls.add("click " + position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                calls.add("dismiss " + reverseSortedPositions[0]);
            }
        });
        idle();
        // The width is read after idle(), once layout has given the list its size.
        int width = list.getWidth();
        // Leaving width - 50 as the left offset stops the opened front view with 50 px of the back
        // view showing, the Button's width; with a width of 480 the offset is 430 and the
        // translation -50.
        list.setOffsetLeft(width - 50);
        View front = list.getChildAt(0).findViewById(R.id.front);

        front.performClick();
        assertEquals(Arrays.asList("click 0"), calls);

        // A 180 px leftward drag from width - 20 to width - 200 with only 2 px of vertical
        // movement, inside row 0 (100 px tall), reads as a horizontal swipe of that row.
        touch(list, MotionEvent.ACTION_DOWN, width - 20, 50);
        touch(list, MotionEvent.ACTION_MOVE, width - 80, 52);
        touch(list, MotionEvent.ACTION_MOVE, width - 200, 52);
        touch(list, MotionEvent.ACTION_UP, width - 200, 52);
        idle();
        assertEquals(-50f, front.getTranslationX(), 0.5f);

        list.closeAnimate(0);
        idle();
        assertEquals(0f, front.getTranslationX(), 0.5f);
        // dismiss(1) reports the dismissed position as the first element of
        // reverseSortedPositions.
        list.dismiss(1);
        assertEquals(Arrays.asList("click 0", "dismiss 1"), calls);
    }
}

/*
 * Tests RefreshListView's load-more and pull-to-refresh callbacks, and how SwipeMenuLayout opens
 * and closes, inside a Robolectric activity. Scroll states are passed in directly and touches are
 * built as MotionEvents. The calls list records the callbacks in order and is compared through its
 * toString.
 */
package com.EldaLio.wight.PullToRefresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The gift lists and the recharge record (U9, U10) page with RefreshListView; the bank-card and record rows (U11) swipe open a SwipeMenuLayout. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    /**
     * Built for each test instance, so every test gets its own activity and an empty calls list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void theListAsksForMoreOnceUntilTheFooterIsHiddenAndRefreshesOnAPull() {
        RefreshListView list = new RefreshListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadingMore() {
                calls.add("more");
            }
        });
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two idle states give only one "more": the list does not ask again while a load is under
        // way.
        assertEquals("[more]", calls.toString());
        // Hiding the footer ends that load, so the next idle state asks again.
        list.hideFooterView();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[more, more]", calls.toString());

        // A drag from y 10 down to 400, a pull of 390 pixels; releasing it calls
        // onDownPullRefresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 400, 0));
        assertEquals("[more, more, refresh]", calls.toString());
    }

    @Test
    public void aSwipedOpenRowClosesSmoothly() {
        SwipeMenuLayout row = new SwipeMenuLayout(activity);
        TextView content = new TextView(activity);
        content.setText("储蓄卡");
        TextView delete = new TextView(activity);
        delete.setText("删除");
        row.addView(content, 300, 60);
        // The 100-pixel delete view is the menu that the swipe reveals beside the 300-pixel
        // content.
        row.addView(delete, 100, 60);
        FrameLayout root = new FrameLayout(activity);
        root.addView(row, 300, 60);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        // A swipe of 160 pixels to the left, from x 280 to 120. This is more than the menu's
        // width, yet the row settles at scrollX 100, the menu's width.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 280, 30, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 30, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 120, 30, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 120, 30, 0));
        // Gives the smooth scroll 500 ms to finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(100, row.getScrollX());

        row.smoothClose();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // smoothClose scrolls back to 0 within that time.
        assertEquals(0, row.getScrollX());
    }
}

package com.miraria.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView ptr;
    private final int[] pulls = new int[2]; // [0] down, [1] up

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ptr = new PullToRefreshListView(activity, null);
        ptr.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pulls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pulls[1]++;
            }
        });
        activity.setContentView(ptr);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {fromY, fromY + (toY > fromY ? 30 : -30), toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
            ptr.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullingDownRefreshesUntilComplete() {
        drag(10, 400);
        assertEquals(1, pulls[0]);
        settle();
        // While refreshing the header stays in view above the list.
        assertTrue(ptr.getScrollY() < 0);

        ptr.onRefreshComplete();
        settle();
        assertEquals(0, ptr.getScrollY());
    }

    @Test
    public void shortPullOrPullUpFromStartOnlyModeDoesNotRefresh() {
        int headerHeight = -ptr.getPaddingTop();
        assertTrue(headerHeight > 0);
        // A drag of the header height shows only half of it (friction 2): no refresh.
        drag(10, 10 + headerHeight);
        settle();
        drag(400, 10);
        settle();
        assertEquals(0, pulls[0] + pulls[1]);
        assertEquals(0, ptr.getScrollY());

        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        settle();
        drag(400, 10);
        assertEquals(1, pulls[1]);
    }
}

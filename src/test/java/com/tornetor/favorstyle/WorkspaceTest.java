/*
 * Tests Workspace paging on a bare workspace of three pages, laid out at 480 by 800, so page n
 * rests at scrollX 480 × n. swipe feeds a synthetic DOWN, MOVE, UP series whose speed is set by
 * stepMs. settle then advances the looper clock and the scroller so that the snap finishes before
 * pages are checked.
 */
package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {

    private Workspace workspace;

    @Before
    public void setUp() {
        workspace = new Workspace(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            workspace.addPage();
        }
        workspace.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        workspace.layout(0, 0, 480, 800);
    }

    /** Sends a horizontal swipe through the given x positions, stepMs apart. */
    private void swipe(int stepMs, float... xs) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event i is timed at down + i × stepMs with y fixed at 400, so only the x positions
            // and the step decide the speed. For example, 400 to 80 in 10 ms steps is 320 px in 40
            // ms, which is a fling.
            MotionEvent ev = MotionEvent.obtain(down, down + (long) i * stepMs, action, xs[i], 400, 0);
            workspace.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    private void settle() {
        // Moves the looper clock two seconds ahead, then computeScroll pulls the scroller's
        // finished position into scrollX.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        workspace.computeScroll();
        workspace.computeScroll();
    }

    @Test
    public void snapsToTheNextPageAfterAFling() {
        swipe(10, 400, 340, 260, 160, 80);
        assertEquals(1, workspace.getNextPage());
        settle();
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(480, workspace.getScrollX());
    }

    @Test
    public void aShortSlowDragSnapsBackAndALongOneMovesOn() {
        // A drag of 70 px over 600 ms, about 15% of a page, snaps back to page 0. The second drag
        // covers 210 px, about 44%, so it passes 40%.
        swipe(200, 400, 370, 340, 330);
        settle();
        assertEquals(0, workspace.getCurrentPage());
        assertEquals(0, workspace.getScrollX());

        // Over 40% of a page, even slowly, goes to the neighbour.
        swipe(200, 400, 350, 300, 250, 200, 190);
        settle();
        assertEquals(1, workspace.getCurrentPage());
    }

    @Test
    public void aSecondSwipeDuringTheSnapGoesOnToTheNextPage() {
        swipe(10, 400, 340, 260, 160, 80);
        // The second fling starts before the first snap settles. The target therefore counts from
        // next page 1, which gives 2.
        swipe(10, 400, 340, 260, 160, 80);
        assertEquals(2, workspace.getNextPage());
    }
}

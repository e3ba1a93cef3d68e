/*
 * The host passes every touch through onInterceptTouchEvent and onTouchEvent, which record the
 * down point. startDrag therefore relies on a prior down and uses it as the grab point. While
 * dragging is true, each move updates the one shared DragObject, moves the floating image, and
 * tests drop targets. A release drops the item, while a cancel or Back aborts it. endDrag then
 * shows the original view again, removes the image and notifies listeners.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Runs a drag: a picture of the item follows the finger on the DragLayer, drop targets under the
 * finger are told of it entering, moving and leaving, the page scrolls when the finger rests at a
 * side edge, and on release the item is dropped on the target under the finger.
 */
public class DragController {

    /** Told when a drag starts and ends. */
    public interface DragListener {
        /**
         * dragAction is passed through unchanged; DRAG_ACTION_MOVE is the only value defined here.
         */
        void onDragStart(DropTarget.DragObject dragObject, Object dragInfo, int dragAction);

        void onDragEnd();
    }

    public static final int DRAG_ACTION_MOVE = 0;
    /**
     * Milliseconds the finger must rest in an edge zone before the page turns.
     */
    static final int SCROLL_DELAY = 500;
    static final int SCROLL_LEFT = 0;
    static final int SCROLL_RIGHT = 1;
    private static final int SCROLL_OUTSIDE_ZONE = 0;
    /**
     * OUTSIDE means no wait is in progress; WAITING means the finger entered an edge zone, and a
     * page turn may be queued.
     */
    private static final int SCROLL_WAITING_IN_ZONE = 1;

    private final Context context;
    private final Handler handler = new Handler();
    private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    private DragLayer dragLayer;
    private DragScroller dragScroller;
    private View moveTarget;
    private boolean dragging;
    private DropTarget.DragObject dragObject;
    private DropTarget lastDropTarget;
    private int motionDownX;
    private int motionDownY;
    /**
     * Width of each side edge zone: 20 dp in pixels, e.g. 60 px at density 3.
     */
    private final int scrollZone;
    private int scrollState = SCROLL_OUTSIDE_ZONE;
    private final ScrollRunnable scrollRunnable = new ScrollRunnable();
    /**
     * Reused for every target's hit rectangle, so hit tests allocate nothing per move.
     */
    private final Rect tmpRect = new Rect();

    public DragController(Context context) {
        this.context = context;
        scrollZone = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    void setDragLayer(DragLayer layer) {
        dragLayer = layer;
    }

    public void setDragScroller(DragScroller scroller) {
        dragScroller = scroller;
    }

    public void addDragListener(DragListener l) {
        listeners.add(l);
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    /** The view that takes keyboard moves the focused view cannot handle. */
    public void setMoveTarget(View view) {
        moveTarget = view;
    }

    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Returns false when no move target is set, so the caller falls back to default handling.
        return moveTarget != null && moveTarget.dispatchUnhandledMove(focused, direction);
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Starts dragging v (drawn as bitmap b, whose top left corner is at dragLayerX, dragLayerY)
     * from the point the finger last went down.
     */
    public void startDrag(View v, Bitmap b, DragSource source, Object dragInfo, int dragAction,
            int dragLayerX, int dragLayerY) {
        dragObject = new DropTarget.DragObject();
        dragObject.dragComplete = false;
        // The offsets are the finger's position inside the bitmap. For example, a down at (300,
        // 500) with the bitmap at (260, 440) gives (40, 60), which is kept for the whole drag.
        dragObject.xOffset = motionDownX - dragLayerX;
        dragObject.yOffset = motionDownY - dragLayerY;
        dragObject.x = motionDownX;
        dragObject.y = motionDownY;
        dragObject.dragSource = source;
        dragObject.dragInfo = dragInfo;
        dragObject.originalView = v;
        // With no layer or no bitmap, dragView stays null, and moves then only update coordinates
        // and targets.
        if (dragLayer != null && b != null) {
            ImageView dragView = new ImageView(context);
            dragView.setImageBitmap(b);
            dragView.setAlpha(0.8f);
            dragLayer.addView(dragView, new DragLayer.DragLayerParams(b.getWidth(), b.getHeight()));
            dragView.setTranslationX(dragLayerX);
            dragView.setTranslationY(dragLayerY);
            dragObject.dragView = dragView;
        }
        dragging = true;
        lastDropTarget = null;
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (DragListener l : new ArrayList<DragListener>(listeners)) {
            l.onDragStart(dragObject, dragInfo, dragAction);
        }
        v.setVisibility(View.INVISIBLE);
        // One move at the grab point makes the target under the finger get enter and over before
        // any real move.
        handleMoveEvent(motionDownX, motionDownY);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up while dragging, but only the up cancels.
        if (dragging && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                cancelDrag();
            }
            return true;
        }
        return false;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded even when no drag runs, so a later startDrag knows
                // where the finger went down.
                motionDownX = x;
                motionDownY = y;
                lastDropTarget = null;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    drop(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // With no drag running, cancelDrag reaches only endDrag's early return, so a plain
                // cancelled gesture has no effect.
                cancelDrag();
                break;
        }
        // Once a drag has started, returning true takes the rest of the gesture from the children.
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                motionDownX = x;
                motionDownY = y;
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // A final move sends enter or over for the release point before drop looks up the
                // target again.
                handleMoveEvent(x, y);
                handler.removeCallbacks(scrollRunnable);
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    /**
     * When the target changes, the old one gets exit and the new one enter. Every move over a
     * target also sends over. Leaving all targets sends exit once, because lastDropTarget then
     * becomes null.
     */
    private void handleMoveEvent(int x, int y) {
        dragObject.x = x;
        dragObject.y = y;
        if (dragObject.dragView != null) {
            // The offset keeps the same grab point under the finger. For example, a finger at
            // (320, 520) with offset (40, 60) puts the image at (280, 460).
            dragObject.dragView.setTranslationX(x - dragObject.xOffset);
            dragObject.dragView.setTranslationY(y - dragObject.yOffset);
        }
        DropTarget target = findDropTarget(x, y);
        if (target != null) {
            if (lastDropTarget != target) {
                if (lastDropTarget != null) {
                    lastDropTarget.onDragExit(dragObject);
                }
                target.onDragEnter(dragObject);
            }
            target.onDragOver(dragObject);
        } else if (lastDropTarget != null) {
            lastDropTarget.onDragExit(dragObject);
        }
        lastDropTarget = target;
        checkScrollZone(x);
    }

    /** Waits SCROLL_DELAY at a side edge before asking the scroller to turn the page. */
    private void checkScrollZone(int x) {
        // Only entering a zone starts a wait. While waiting, staying in any zone queues nothing
        // more. For example, a 1080 px layer with 60 px zones treats x < 60 as left and x > 1020
        // as right.
        if (dragScroller == null || dragLayer == null) {
            return;
        }
        int width = dragLayer.getWidth();
        int direction = -1;
        if (x < scrollZone) {
            direction = SCROLL_LEFT;
        } else if (x > width - scrollZone) {
            direction = SCROLL_RIGHT;
        }
        if (direction != -1) {
            if (scrollState == SCROLL_OUTSIDE_ZONE) {
                scrollState = SCROLL_WAITING_IN_ZONE;
                // If the scroller declines, the state stays WAITING with nothing queued, so
                // nothing happens until the finger leaves both zones and returns.
                if (dragScroller.onEnterScrollArea(x, dragObject.y, direction)) {
                    scrollRunnable.direction = direction;
                    handler.postDelayed(scrollRunnable, SCROLL_DELAY);
                }
            }
        } else if (scrollState == SCROLL_WAITING_IN_ZONE) {
            clearScrollRunnable();
        }
    }

    /**
     * Exit is reported only while a wait is in progress, so repeated clears tell the scroller
     * once.
     */
    private void clearScrollRunnable() {
        handler.removeCallbacks(scrollRunnable);
        if (scrollState == SCROLL_WAITING_IN_ZONE) {
            scrollState = SCROLL_OUTSIDE_ZONE;
            scrollRunnable.direction = SCROLL_RIGHT;
            if (dragScroller != null) {
                dragScroller.onExitScrollArea();
            }
        }
    }

    /**
     * Searching from the last added target back means a later target wins where rectangles
     * overlap. Disabled targets are skipped.
     */
    private DropTarget findDropTarget(int x, int y) {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRectRelativeToDragLayer(tmpRect);
            if (tmpRect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    /**
     * Exit comes before acceptDrop, and onDrop runs only if the drop is accepted. The source is
     * told accepted false when there is no target or the target refuses.
     */
    private void drop(int x, int y) {
        dragObject.x = x;
        dragObject.y = y;
        DropTarget target = findDropTarget(x, y);
        boolean accepted = false;
        if (target != null) {
            dragObject.dragComplete = true;
            target.onDragExit(dragObject);
            if (target.acceptDrop(dragObject)) {
                target.onDrop(dragObject);
                accepted = true;
            }
        }
        dragObject.dragSource.onDropCompleted((View) target, dragObject, false, accepted);
        endDrag();
    }

    /**
     * With a drag running, this sends exit to the current target, marks the object complete and
     * cancelled, and tells the source nothing was dropped.
     */
    public void cancelDrag() {
        if (dragging) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(dragObject);
            }
            dragObject.dragComplete = true;
            dragObject.cancelled = true;
            dragObject.dragSource.onDropCompleted(null, dragObject, false, false);
        }
        endDrag();
    }

    private void endDrag() {
        // The dragging guard makes the cleanup run once per drag even if both drop and cancel
        // reach it.
        if (!dragging) {
            return;
        }
        dragging = false;
        // Removes any queued page turn, so it cannot fire after the drag has ended.
        clearScrollRunnable();
        if (dragObject.dragView != null && dragObject.dragView.getParent() != null) {
            ((FrameLayout) dragObject.dragView.getParent()).removeView(dragObject.dragView);
        }
        if (dragObject.originalView != null) {
            dragObject.originalView.setVisibility(View.VISIBLE);
        }
        lastDropTarget = null;
        for (DragListener l : new ArrayList<DragListener>(listeners)) {
            l.onDragEnd();
        }
    }

    /**
     * Runs once after SCROLL_DELAY in the direction set when it was queued. It then returns the
     * state to outside, so the next move still in the zone starts a new wait and another turn.
     */
    private class ScrollRunnable implements Runnable {
        int direction;

        @Override
        public void run() {
            if (dragScroller != null) {
                if (direction == SCROLL_LEFT) {
                    dragScroller.scrollLeft();
                } else {
                    dragScroller.scrollRight();
                }
                scrollState = SCROLL_OUTSIDE_ZONE;
                dragScroller.onExitScrollArea();
            }
        }
    }
}

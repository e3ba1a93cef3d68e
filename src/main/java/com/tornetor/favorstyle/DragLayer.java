/*
 * setup must be called to wire in the controller; it also makes this the controller's layer.
 * Without it, touches and keys fall through to the frame layout. Insets are kept and given to
 * every Insettable child, including ones added later. The coordinate helpers map points and
 * rectangles between a descendant's space and this layer's, allowing for translation, scale and
 * scroll.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * The top layer of the home screen. It hands touches to the DragController while a drag runs,
 * carries the floating drag image and panels laid over the desktop, and tells a registered
 * listener when a touch ends.
 */
public class DragLayer extends FrameLayout {

    /** Told when a touch gesture that went through the layer ends. */
    public interface TouchCompleteListener {
        void onTouchComplete();
    }

    /** Layout of a view placed over the desktop; with customPosition it sits at x, y. */
    public static class DragLayerParams extends FrameLayout.LayoutParams {
        /**
         * x and y are in this layer's pixels and apply only when customPosition is set; otherwise
         * normal FrameLayout placement stands.
         */
        public int x;
        public int y;
        public boolean customPosition = false;

        public DragLayerParams(int width, int height) {
            super(width, height);
        }
    }

    private DragController dragController;
    private TouchCompleteListener touchCompleteListener;
    private final Rect insets = new Rect();
    private final int[] tmpXY = new int[2];

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With splitting off, all pointers of a gesture go to one target instead of being divided
        // among children.
        setMotionEventSplittingEnabled(false);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setup(DragController controller) {
        dragController = controller;
        controller.setDragLayer(this);
    }

    public void setTouchCompleteListener(TouchCompleteListener listener) {
        touchCompleteListener = listener;
    }

    /** Passes the window insets on to the children that take them. */
    void setInsets(Rect newInsets) {
        // The copy is kept so views added later get the same insets in onViewAdded.
        insets.set(newInsets);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Insettable) {
                ((Insettable) child).setInsets(insets);
            }
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        setInsets(new Rect(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom()));
        // The insets are returned unconsumed, so children still receive them through normal
        // dispatch.
        return windowInsets;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(insets);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the normal layout and moves only custom-positioned children, keeping their
        // measured size.
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof DragLayerParams) {
                DragLayerParams lp = (DragLayerParams) child.getLayoutParams();
                if (lp.customPosition) {
                    child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The listener fires when the gesture ends and is then dropped, so it runs once and must
        // be set again for the next touch.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchCompleteListener != null) {
                touchCompleteListener.onTouchComplete();
            }
            touchCompleteListener = null;
        }
        return dragController != null && dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Same one-shot rule as at intercept, for gestures the layer handles itself without a
        // child target.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchCompleteListener != null) {
                touchCompleteListener.onTouchComplete();
            }
            touchCompleteListener = null;
        }
        if (dragController != null) {
            return dragController.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The controller goes first, so Back during a drag cancels the drag instead of reaching
        // the frame layout.
        return (dragController != null && dragController.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return (dragController != null && dragController.dispatchUnhandledMove(focused, direction))
                || super.dispatchUnhandledMove(focused, direction);
    }

    /** The bounds of descendant in this layer's coordinates, allowing for scroll and scale. */
    public void getDescendantRectRelativeToSelf(View descendant, Rect r) {
        // Starting from (0, 0) maps the descendant's top left corner.
        tmpXY[0] = 0;
        tmpXY[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(descendant, tmpXY);
        // Width and height are multiplied by the combined scale; for example, a 100 px view under
        // a parent scaled 0.5 spans 50 px.
        r.set(tmpXY[0], tmpXY[1], (int) (tmpXY[0] + scale * descendant.getWidth()),
                (int) (tmpXY[1] + scale * descendant.getHeight()));
    }

    /**
     * Maps the point coord of descendant into this layer's coordinates and returns the total
     * scale of descendant as seen from here.
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float scale = 1.0f;
        float[] pt = {coord[0], coord[1]};
        View v = descendant;
        while (v != this && v != null) {
            // Each step applies v's scale about its pivot, then its position and translation. For
            // example, x 10 with scale 2, pivot 50 and left 100 gives 10*2 + 100 + 50*(1-2) = 70.
            pt[0] = pt[0] * v.getScaleX() + v.getLeft() + v.getTranslationX()
                    + v.getPivotX() * (1 - v.getScaleX());
            pt[1] = pt[1] * v.getScaleY() + v.getTop() + v.getTranslationY()
                    + v.getPivotY() * (1 - v.getScaleY());
            // Only the X scale is accumulated, and the callers here use it for both axes.
            scale *= v.getScaleX();
            // Stops at a parent that is not a View, so a descendant outside this layer maps into
            // its root's space.
            if (!(v.getParent() instanceof View)) {
                break;
            }
            v = (View) v.getParent();
            // Scroll is subtracted for each ancestor below this layer, but not for the layer's own
            // scroll.
            if (v != this) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /** Maps a point of this layer into descendant's coordinates. */
    public void mapCoordInSelfToDescendant(View descendant, int[] coord) {
        int[] origin = new int[2];
        float scale = getDescendantCoordRelativeToSelf(descendant, origin);
        // Inverts the mapping for a uniform scale. For example, origin (100, 200) with scale 0.5
        // maps the point (150, 260) to (100, 120).
        coord[0] = Math.round((coord[0] - origin[0]) / scale);
        coord[1] = Math.round((coord[1] - origin[1]) / scale);
    }
}

/*
 * Frames the drawer's paged view and runs its fade as a LauncherTransitionable, with calls in the
 * order prepare, start, one step per frame with t going from 0 to 1, then end. Prepare records the
 * direction and, when opening, shows the frame fully transparent. Each step sets alpha from t, and
 * end fixes the final alpha and hides the frame after closing. The inTransition flag, set from
 * prepare to end, makes the frame take every touch in between.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tornetor.R;

/**
 * The app drawer's frame around its AppsCustomizePagedView. It fades in over the desktop when
 * the drawer opens and out when it closes, and takes no touches while doing so.
 */
public class AppsCustomizeTabHost extends FrameLayout implements LauncherTransitionable {

    private AppsCustomizePagedView pagedView;
    private boolean inTransition;
    private boolean transitionToWorkspace;

    public AppsCustomizeTabHost(Context context) {
        super(context);
    }

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The paged view is looked up once after inflation; until then getContent returns null and
        // setContentTypeImmediate has no view to work on.
        pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
    }

    public void setContentTypeImmediate(AppsCustomizePagedView.ContentType type) {
        pagedView.setContentType(type);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true during a transition intercepts the gesture, so the drawer's pages never
        // see it; outside a transition the normal FrameLayout rule applies.
        return inTransition || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the frame itself stay here rather than fall through to the desktop.
        return true;
    }

    @Override
    public View getContent() {
        return pagedView;
    }

    @Override
    public void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace) {
        inTransition = true;
        transitionToWorkspace = toWorkspace;
        if (!toWorkspace) {
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace) {
        if (animated) {
            // A hardware layer makes each alpha step cheap to redraw; end drops it again.
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onLauncherTransitionStep(Launcher l, float t) {
        // Closing fades out, so t 0.25 gives alpha 0.75; opening fades in with alpha equal to t.
        setAlpha(transitionToWorkspace ? 1f - t : t);
    }

    @Override
    public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
        inTransition = false;
        setLayerType(LAYER_TYPE_NONE, null);
        // Set outright so that an end without a final step at t = 1 still leaves the frame fully
        // shown or fully gone.
        setAlpha(toWorkspace ? 0f : 1f);
        if (toWorkspace) {
            setVisibility(GONE);
        }
    }
}

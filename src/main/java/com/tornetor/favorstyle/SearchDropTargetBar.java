/*
 * Bar holding an info and a delete drop target that appears while an item is dragged and hides
 * when the drag ends. onFinishInflate finds both targets and builds a single animator, either a
 * slide down from above or a fade in; start shows the bar and reverse hides it. setup must run
 * after inflation, since it registers the bar and both targets with the drag controller and hands
 * them the launcher. Each drag start also lifts the window dim and restores the overlay's alpha,
 * and each drag end dims the window and sets the overlay's alpha to 0.
 */
package com.tornetor.favorstyle;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.miraria.control.MyImageView;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

public class SearchDropTargetBar extends FrameLayout implements DragController.DragListener {

    private ObjectAnimator animator;
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    private boolean useDownTransition;
    private View dragTargetBar;
    private View workspaceView;
    private int barHeight;
    private ButtonDropTarget deleteTarget;
    private ButtonDropTarget infoTarget;
    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private MyImageView backgroundView;
    private boolean skipNextHide = false;

    Launcher launcher;
    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setup(Launcher launcher, DragController dragController) {
        dragController.addDragListener(this);
        dragController.addDragListener(infoTarget);
        dragController.addDragListener(deleteTarget);
        dragController.addDropTarget(infoTarget);
        dragController.addDropTarget(deleteTarget);
        dragController.setMoveTarget(deleteTarget);
        infoTarget.setLauncher(launcher);
        deleteTarget.setLauncher(launcher);
        this.launcher = launcher;
        // workspaceView is the overlay whose alpha is switched by restoreWorkspaceAlpha and
        // dimWorkspace.
        workspaceView = launcher.getDropTargetOverlay();
    }


    private void enableHardwareLayer(View v) {
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Uses the same 200 ms that getEnterDuration reports; hide and onDragEnd play this animator in
     * reverse rather than using a separate one.
     */
    private void animateWithListener(ObjectAnimator animator, final View v) {
        animator.setInterpolator(accelerateInterpolator);
        animator.setDuration(200);
        animator.addListener(new LayerResetListener(this, v));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragTargetBar = findViewById(R.id.drag_target_bar);

        infoTarget = (ButtonDropTarget) dragTargetBar.findViewById(R.id.info_target_text);
        deleteTarget = (ButtonDropTarget) dragTargetBar.findViewById(R.id.delete_target_text);
        infoTarget.setSearchBar(this);
        deleteTarget.setSearchBar(this);

        Resources r = getResources();
        // The config boolean picks the animation: a slide of the bar from -barHeight to 0, or an
        // alpha fade from 0 to 1. The start value is applied at once, so the bar stays hidden
        // until the animator runs.
        useDownTransition = r.getBoolean(R.bool.config_useDropTargetDownTransition);

        if (useDownTransition) {
            LauncherAppState holder = LauncherAppState.getInstance();
            // Without a running launcher the bar height is unknown
            if (holder == null || holder.getLauncher() == null) {
                return;
            }
            barHeight = holder.getLauncher().getDeviceProfile().profileHeight;
            dragTargetBar.setTranslationY(-barHeight);
            animator = AnimatorUtils.ofFloat(dragTargetBar, "translationY", new float[] {
                    -barHeight, 0f
            });
        } else {
            dragTargetBar.setAlpha(0f);
            animator = AnimatorUtils.ofFloat(dragTargetBar, "alpha", new float[] {
                    0f, 1f
            });
        }
        animateWithListener(animator, dragTargetBar);

        normalDrawable = Setting.readDrawable(getContext(), "fos_ic_launcher_clear_bj",
                false);
        pressedDrawable = Setting.readDrawable(
                getContext(), "fos_ic_launcher_clear_bj_pressed", false);
        backgroundView = (MyImageView)findViewById(R.id.drag_target_background);

        setNormalIcon();
    }

    public void hide() {
        enableHardwareLayer(dragTargetBar);
        animator.reverse();
    }

    public void restoreWorkspaceAlpha(boolean b) {
        if (workspaceView != null) {
            workspaceView.setAlpha(1f);
        }
        isDeferredHide = false;
    }

    public void dimWorkspace(boolean b) {
        if (workspaceView != null) {
            workspaceView.setAlpha(0f);
        }
        isDeferredHide = true;
    }

    public int getEnterDuration() {
        return 200;
    }

    public int getExitDuration() {
        return 175;
    }

   
    @Override
    public void onDragStart(DropTarget.DragObject dragObject, Object dragInfo, int dragAction) {
        enableHardwareLayer(dragTargetBar);
        animator.start();
        Launcher.applyWindowDim(launcher.getWindow(), false);
        restoreWorkspaceAlpha(true);
    }

    /**
     * One-shot: the next onDragEnd skips hiding the bar and clears this flag, while the window dim
     * and overlay change still happen.
     */
    public void setHidePending() {
        skipNextHide = true;
    }
    
    private boolean isDeferredHide;
    
    @Override
    public void onDragEnd() {
        if (!skipNextHide) {
            enableHardwareLayer(dragTargetBar);
            animator.reverse();
        } else {
            skipNextHide = false;
        }
        Launcher.applyWindowDim(launcher.getWindow(), true);
        dimWorkspace(true);
    }

    public void onDragModeChanged(boolean dragEntering, boolean isHover) {

    }

    /**
     * Swaps the background image between the pressed and normal drawables read in onFinishInflate;
     * nothing happens if the background view was not found.
     */
    public void setPressedIcon() {
        if (backgroundView != null)
            backgroundView.setImageDrawable(pressedDrawable);
    }

    public void setNormalIcon() {
        if (backgroundView != null)
            backgroundView.setImageDrawable(normalDrawable);
    }

}

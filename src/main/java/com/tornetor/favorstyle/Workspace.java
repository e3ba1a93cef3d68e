/*
 * setup wires the workspace into a DragController as both scroller and drop target. startDrag
 * frees the item's cells and records where it came from. onDragOver then tracks the hovered cell
 * and arms one of two timers, a reorder hint or a folder ring, and the folder ring sets
 * createFolderOnDrop. acceptDrop and onDrop read that flag and the cell, and onDropCompleted
 * restores or removes the original view and clears the drag fields. Launcher transitions block
 * touches and drops between prepare and end, and scrolling reapplies the current slip effect
 * unless overview mode is on.
 */
package com.tornetor.favorstyle;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * The desktop: pages of CellLayouts that scroll sideways with the current page-switch effect.
 * Icons are dragged from here to another cell or page (saved through the model), onto a folder
 * or another app's icon (a new folder of the two), or onto the drop-target bar.
 */
public class Workspace extends PagedView implements DropTarget, DragSource, DragScroller,
        LauncherTransitionable, Insettable {

    /** Scale of the pages in overview mode. */
    static final float OVERVIEW_SCALE = 0.7f;
    /**
     * Milliseconds of the overview scale animation, in both directions.
     */
    static final int OVERVIEW_DURATION = 250;
    /** How long a drag must rest over an occupied cell before its icon hints at moving. */
    static final int REORDER_TIMEOUT = 250;
    /** How long a dragged app must rest over another app's icon before the folder ring shows. */
    static final int FOLDER_CREATION_TIMEOUT = 250;
    /**
     * Milliseconds for an icon to slide to its new cell on the same page.
     */
    static final int DROP_ANIMATION_DURATION = 150;

    /**
     * Depth interpolation: input 0..1 is how far a page has moved back, output how much it
     * shrinks, falling off like a perspective projection with the given focal length.
     */
    static class ZInterpolator implements TimeInterpolator {
        private final float focalLength;

        public ZInterpolator(float focalLength) {
            this.focalLength = focalLength;
        }

        /**
         * Normalised so that 0 maps to 0 and 1 maps to 1. With focalLength 1, input 0.5 gives
         * (1-1/1.5)/(1-1/2) = 0.67.
         */
        public float getInterpolation(float input) {
            return (1.0f - focalLength / (focalLength + input))
                    / (1.0f - focalLength / (focalLength + 1.0f));
        }
    }

    SlipEffectSwitcher.SlipEffect mCurrentSlipEffect;
    /**
     * The first constructor argument of each effect equals its index here, and that index is what
     * setCurrentSlipEffect takes.
     */
    ArrayList<SlipEffectSwitcher.SlipEffect> mSlipEffectList = new ArrayList<SlipEffectSwitcher.SlipEffect>();

    /**
     * Grid size of every page; 4 by 4 until setGridSize is called.
     */
    private int gridCountX = 4;
    private int gridCountY = 4;
    private DragController dragController;
    private DragLayer dragLayer;
    private boolean overviewMode;
    private boolean switchingState;
    /** Direction of the running launcher transition: towards the desktop or away from it. */
    private boolean transitionToWorkspace;

    /** The view being dragged from this workspace, with its page and cell at the start. */
    private View dragChild;
    private CellLayout dragOriginLayout;
    /**
     * The cell last hovered during a drag. -1 means none, which forces the next onDragOver to
     * recompute.
     */
    private final int[] targetCell = {-1, -1};
    /**
     * The occupied cell whose icon the reorder hint moves; -1 disables the hint.
     */
    private final int[] reorderCell = {-1, -1};
    private final DelayedTask reorderTask = new DelayedTask();
    /** The rings around the folder the dragged item hovers over, if any. */
    private FolderIcon.FolderIconAnimation folderAccept;
    private final Alarm folderCreationAlarm = new Alarm();
    /** Set while the ring shows over an app icon: a drop there makes a folder of the two apps. */
    private boolean createFolderOnDrop;
    /**
     * A bitmap of the dragged view, used both as the drag image and as the drop outline on the
     * page.
     */
    private Bitmap dragOutline;
    /** The quick actions shown with the drag; they close once the drag moves the icon. */
    private PopupWindow dragPopup;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The array needs at least seven names, one per effect below.
        String[] names = context.getResources().getStringArray(com.tornetor.R.array.slip_effect_names);
        mSlipEffectList.add(new SlipEffectSwitcher.SlipEffect(0, names[0], "fos_ov_slip0"));
        mSlipEffectList.add(new SlipEffectSwitcher.TurnCenterSlipEffect(1, names[1], "fos_ov_slip1"));
        mSlipEffectList.add(new SlipEffectSwitcher.TurnCenterTenSlipEffect(2, names[2], "fos_ov_slip2"));
        mSlipEffectList.add(new SlipEffectSwitcher.CubeSlipEffect(3, names[3], "fos_ov_slip3"));
        mSlipEffectList.add(new SlipEffectSwitcher.SectorSlipEffect(4, names[4], "fos_ov_slip4"));
        mSlipEffectList.add(new SlipEffectSwitcher.FlowRepeatSlipEffect(5, names[5], "fos_ov_slip5"));
        mSlipEffectList.add(new SlipEffectSwitcher.AlphaInOutSlipEffect(6, names[6], "fos_ov_slip6"));
        mCurrentSlipEffect = mSlipEffectList.get(0);
        reorderTask.setCallback(new ExpiryListener() {
            @Override
            public void onExpired(DelayedTask task) {
                // Fires REORDER_TIMEOUT after the drag settled on a cell, and does something only
                // if that occupied cell is still recorded.
                CellLayout layout = getCurrentDropLayout();
                if (layout != null && reorderCell[0] >= 0) {
                    layout.showReorderHint(reorderCell[0], reorderCell[1], targetCell[0], targetCell[1]);
                }
            }
        });
        folderCreationAlarm.setOnAlarmListener(new OnAlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                CellLayout layout = getCurrentDropLayout();
                if (layout != null && targetCell[0] >= 0) {
                    // The ring is drawn at the target cell with no folder behind it yet. The flag
                    // makes acceptDrop and onDrop treat the app icon there as a folder.
                    folderAccept = new FolderIcon.FolderIconAnimation(layout, null, targetCell[0], targetCell[1]);
                    folderAccept.animateToAcceptState();
                    createFolderOnDrop = true;
                }
            }
        });
    }

    /** Connects the workspace to the drag machinery of the home screen. */
    public void setup(DragController controller, DragLayer layer) {
        dragController = controller;
        dragLayer = layer;
        // Until this runs, dragController is null and startDrag does nothing.
        controller.setDragScroller(this);
        controller.addDropTarget(this);
    }

    /** Sets the grid of every page, present and future. */
    public void setGridSize(int countX, int countY) {
        gridCountX = countX;
        gridCountY = countY;
        // Resizes the existing pages; addPage reads the same fields for new ones.
        syncPages();
    }

    /** Selects the page-switch effect at index of mSlipEffectList and resets the pages. */
    public void setCurrentSlipEffect(int index) {
        if (index < 0 || index >= mSlipEffectList.size()) {
            return;
        }
        mCurrentSlipEffect = mSlipEffectList.get(index);
        // Clears every transform the previous effect may have left on the pages before the new
        // effect takes over.
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            page.setRotation(0f);
            page.setRotationY(0f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
        }
        // In overview the pages stay flat; enterOverviewMode uses this to reset them.
        if (!overviewMode) {
            mCurrentSlipEffect.applySlip(this, getScrollX());
        }
    }

    /** Appends an empty page and returns it. */
    public CellLayout addPage() {
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(gridCountX, gridCountY);
        addView(page, new PagedView.PageLayoutParams(PageLayoutParams.MATCH_PARENT, PageLayoutParams.MATCH_PARENT));
        return page;
    }

    /**
     * Puts child into the cells (x, y, spanX, spanY) of page screen, adding pages up to it.
     * Returns false when the cells are outside the grid or taken.
     */
    public boolean addInScreen(View child, int screen, int x, int y, int spanX, int spanY) {
        // Pages are appended until index screen exists: with one page, screen 2 adds two pages.
        while (getChildCount() <= screen) {
            addPage();
        }
        CellLayout layout = (CellLayout) getPageAt(screen);
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        return layout.addViewToCellLayout(child, -1, child.getId(), lp, true);
    }

    @Override
    public void syncPages() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getPageAt(i);
            if (page.getCountX() != gridCountX || page.getCountY() != gridCountY) {
                page.setGridSize(gridCountX, gridCountY);
            }
        }
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        // The desktop's items live in their pages from the time they are bound; a page only
        // needs to be laid out again.
        View v = getPageAt(page);
        if (v != null) {
            v.requestLayout();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reapplied on every scroll step with the new scroll x.
        if (mCurrentSlipEffect != null && !overviewMode) {
            mCurrentSlipEffect.applySlip(this, l);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a transition or a drag, page swipes are not intercepted, so the touches stay with
        // the children and the drag controller.
        if (switchingState || (dragController != null && dragController.isDragging())) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isInOverviewMode() {
        return overviewMode;
    }

    /** Shrinks the pages so all of them can be seen around the current one. */
    public void enterOverviewMode(boolean animated) {
        if (overviewMode) {
            return;
        }
        overviewMode = true;
        // overviewMode is already true, so this resets the pages to flat without reapplying the
        // effect.
        setCurrentSlipEffect(mSlipEffectList.indexOf(mCurrentSlipEffect));
        animateScale(OVERVIEW_SCALE, animated);
    }

    public void exitOverviewMode(boolean animated) {
        if (!overviewMode) {
            return;
        }
        overviewMode = false;
        animateScale(1f, animated);
        // Snaps to the destination page once the scale returns to normal.
        snapToPage(getNextPage());
    }

    /**
     * Scales the whole workspace, not each page.
     */
    private void animateScale(float scale, boolean animated) {
        if (animated) {
            animate().scaleX(scale).scaleY(scale).setDuration(OVERVIEW_DURATION).start();
        } else {
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    /** The padding given by the layout; the window insets are added to it. */
    private Rect basePadding;

    @Override
    public void setInsets(Rect insets) {
        if (basePadding == null) {
            // Captured once, so each call adds the insets to the layout's padding rather than to
            // the last result. With a base top of 10, insets of 24 give 34, then insets of 30 give
            // 40, not 64.
            basePadding = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        setPadding(basePadding.left + insets.left, basePadding.top + insets.top,
                basePadding.right + insets.right, basePadding.bottom + insets.bottom);
    }

    // ---- drag source ----

    /** Starts dragging child, an item view sitting in one of the pages, with its popup if any. */
    public void startDrag(View child, PopupWindow popup) {
        // Only views placed directly in a page can be dragged, and only after setup.
        if (dragController == null || !(child.getParent() instanceof CellLayout)) {
            return;
        }
        dragPopup = popup;
        dragChild = child;
        dragOriginLayout = (CellLayout) child.getParent();
        // Freeing the item's own cells lets acceptDrop and onDragOver treat them as vacant, so the
        // item can be dropped back in place or shifted by one cell.
        dragOriginLayout.markCellsAsUnoccupiedForView(child);
        dragOutline = createDragBitmap(child);
        int[] loc = new int[2];
        if (dragLayer != null) {
            // Without a drag layer, the start position stays 0,0.
            dragLayer.getDescendantCoordRelativeToSelf(child, loc);
        }
        // The view's tag becomes the drag info that acceptDrop and onDrop later check.
        dragController.startDrag(child, dragOutline, this, child.getTag(),
                DragController.DRAG_ACTION_MOVE, loc[0], loc[1]);
    }

    private Bitmap createDragBitmap(View v) {
        // Bitmap.createBitmap rejects a zero side, so a view not yet laid out still gets a 1x1
        // bitmap.
        int w = Math.max(1, v.getWidth());
        int h = Math.max(1, v.getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        c.setBitmap(null);
        return b;
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
        if (dragChild != null && dragOriginLayout != null) {
            // A successful drop on this workspace needs nothing here, because onDrop already
            // placed the view.
            if (!success) {
                // Back to where it came from.
                dragOriginLayout.markCellsAsOccupiedForView(dragChild);
            } else if (target != this) {
                // Taken off the desktop (deleted, or moved somewhere else).
                dragOriginLayout.removeView(dragChild);
            }
        }
        // Cleared in every case, so a new drag starts without the last one's state.
        dragChild = null;
        dragOriginLayout = null;
        dragOutline = null;
        dragPopup = null;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
        dragChild = null;
        dragOriginLayout = null;
    }

    // ---- drop target ----

    CellLayout getCurrentDropLayout() {
        // getNextPage is the page being scrolled to, so a drop made during a page snap lands on
        // the destination page.
        View page = getPageAt(getNextPage());
        return page instanceof CellLayout ? (CellLayout) page : null;
    }

    @Override
    public boolean isDropEnabled() {
        // No drops are taken while a launcher transition runs.
        return !switchingState;
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        if (dragLayer != null) {
            dragLayer.getDescendantRectRelativeToSelf(this, outRect);
        } else {
            getHitRect(outRect);
        }
    }

    /** The cell of layout under the drop point of d. */
    private void findDropCell(DropTarget.DragObject d, CellLayout layout, int[] cell) {
        int[] xy = {d.x, d.y};
        if (dragLayer != null) {
            // Drag coordinates are in the drag layer, so they are mapped into the page before a
            // cell is picked.
            dragLayer.mapCoordInSelfToDescendant(layout, xy);
        }
        layout.pointToCellExact(xy[0], xy[1], cell);
    }

    private int[] spanOf(DropTarget.DragObject d) {
        if (d.originalView != null && d.originalView.getLayoutParams() instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) d.originalView.getLayoutParams();
            return new int[] {lp.cellHSpan, lp.cellVSpan};
        }
        // A view without cell layout params counts as one cell.
        return new int[] {1, 1};
    }

    @Override
    public boolean acceptDrop(DropTarget.DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        if (layout == null || !(d.dragInfo instanceof ItemInfo) || d.originalView == null) {
            return false;
        }
        int[] span = spanOf(d);
        int[] cell = new int[2];
        findDropCell(d, layout, cell);
        // The dragged item's own cells count as vacant, since startDrag freed them.
        if (layout.isRegionVacant(cell[0], cell[1], span[0], span[1])) {
            return true;
        }
        View occupant = layout.getViewAt(cell[0], cell[1]);
        // On taken cells only an app may drop, either onto a folder or onto an app while the
        // folder ring shows, and never onto itself.
        return (occupant instanceof FolderIcon || createFolderOnDrop) && d.dragInfo instanceof AppInfo2
                && occupant != d.originalView;
    }

    @Override
    public void onDrop(DropTarget.DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        View child = d.originalView;
        ItemInfo info = (ItemInfo) d.dragInfo;
        int[] span = spanOf(d);
        int[] cell = new int[2];
        findDropCell(d, layout, cell);
        // Resets the hover state but not createFolderOnDrop, which is read next.
        clearDragFeedback(layout);

        View occupant = layout.getViewAt(cell[0], cell[1]);
        if (createFolderOnDrop) {
            // The app icon under the drop is replaced by a new folder holding it, and the branch
            // below then adds the dragged app.
            occupant = createFolder(layout, occupant, cell);
        }
        if (occupant instanceof FolderIcon && !layout.isRegionVacant(cell[0], cell[1], span[0], span[1])) {
            // Into the folder: the icon leaves the desktop (onDropCompleted takes the view off).
            ((FolderIcon) occupant).addItem((AppInfo2) info);
            // The view is removed here, so onDropCompleted sees a successful drop on this
            // workspace and does nothing more.
            if (child.getParent() instanceof CellLayout) {
                ((CellLayout) child.getParent()).removeView(child);
            }
            return;
        }

        CellLayout parent = (CellLayout) child.getParent();
        // On the same page the view slides to its cell. From another page it is moved with updated
        // cell params and keeps its span.
        if (parent == layout) {
            layout.animateChildToPosition(child, cell[0], cell[1], DROP_ANIMATION_DURATION, 0);
        } else {
            if (parent != null) {
                parent.removeView(child);
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            lp.cellX = cell[0];
            lp.cellY = cell[1];
            lp.isLockedToGrid = true;
            layout.addViewToCellLayout(child, -1, child.getId(), lp, true);
        }
        // Records the page that now holds the view.
        dragOriginLayout = layout;

        info.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
        // The saved screen is the page index and the saved cell is the drop cell, so the database
        // matches the view.
        info.screen = indexOfChild(layout);
        info.cellX = cell[0];
        info.cellY = cell[1];
        LauncherModel.updateItemInDatabase(getContext(), info);
    }

    /** Puts a new saved folder holding the app of appIcon in its place at cell. */
    private FolderIcon createFolder(CellLayout layout, View appIcon, int[] cell) {
        // Cleared first so the ring state does not carry over into the next hover.
        createFolderOnDrop = false;
        FolderInfo folder = new FolderInfo();
        folder.title = getContext().getString(com.tornetor.R.string.folder_name);
        LauncherModel.addItemToDatabase(getContext(), folder, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                indexOfChild(layout), cell[0], cell[1]);
        layout.removeView(appIcon);
        ((Launcher) getContext()).bindItem(folder, false);
        // Relies on bindItem having placed the folder's icon at this cell, since it is read back
        // from there and cast to FolderIcon.
        FolderIcon icon = (FolderIcon) layout.getViewAt(cell[0], cell[1]);
        // The displaced app goes into the folder first; the dragged one follows in onDrop.
        icon.addItem((AppInfo2) appIcon.getTag());
        return icon;
    }

    @Override
    public void onDragEnter(DropTarget.DragObject d) {
        reorderTask.cancel();
        createFolderOnDrop = false;
    }

    @Override
    public void onDragOver(DropTarget.DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        if (layout == null) {
            return;
        }
        int[] span = spanOf(d);
        int[] cell = new int[2];
        findDropCell(d, layout, cell);
        // While the pointer stays in one cell the timers run undisturbed, and that resting time is
        // what the timeouts measure.
        if (cell[0] == targetCell[0] && cell[1] == targetCell[1]) {
            return;
        }
        targetCell[0] = cell[0];
        targetCell[1] = cell[1];
        layout.visualizeDropLocation(dragOutline, cell[0], cell[1], span[0], span[1]);
        layout.completeAndClearReorderHintAnimations();
        reorderTask.cancel();
        View occupant = layout.getViewAt(cell[0], cell[1]);
        clearFolderAccept();
        createFolderOnDrop = false;
        // The quick actions stay only while the hovered cell holds the dragged item itself; any
        // other cell, empty or not, closes them.
        if (occupant != d.originalView) {
            closeDragPopup();
        }
        if (occupant instanceof FolderIcon && d.dragInfo instanceof AppInfo2) {
            folderAccept = new FolderIcon.FolderIconAnimation(layout, (FolderIcon) occupant, cell[0], cell[1]);
            folderAccept.animateToAcceptState();
        }
        // Over another app icon with an app being dragged, the folder ring is armed; over any
        // other item, the reorder hint is armed.
        if (occupant != null && occupant != d.originalView && !(occupant instanceof FolderIcon)) {
            reorderCell[0] = cell[0];
            reorderCell[1] = cell[1];
            if (occupant.getTag() instanceof AppInfo2 && d.dragInfo instanceof AppInfo2) {
                folderCreationAlarm.setAlarm(FOLDER_CREATION_TIMEOUT);
            } else {
                reorderTask.schedule(REORDER_TIMEOUT);
            }
        } else {
            // An empty cell or the item itself leaves no target for the reorder hint.
            reorderCell[0] = reorderCell[1] = -1;
        }
    }

    @Override
    public void onDragExit(DropTarget.DragObject d) {
        clearDragFeedback(getCurrentDropLayout());
        // dragComplete is set when the exit belongs to a finished drop. In that case the popup is
        // left to onDropCompleted, which drops its reference.
        if (!d.dragComplete) {
            closeDragPopup();
        }
    }

    private void closeDragPopup() {
        if (dragPopup != null) {
            dragPopup.dismiss();
            dragPopup = null;
        }
    }

    private void clearFolderAccept() {
        // Cancelling the alarm also stops a ring that has not appeared yet.
        folderCreationAlarm.cancelAlarm();
        if (folderAccept != null) {
            folderAccept.animateToNaturalState();
            folderAccept = null;
        }
    }

    private void clearDragFeedback(CellLayout layout) {
        clearFolderAccept();
        reorderTask.cancel();
        targetCell[0] = targetCell[1] = -1;
        reorderCell[0] = reorderCell[1] = -1;
        if (layout != null) {
            layout.onDragExit();
            layout.completeAndClearReorderHintAnimations();
        }
    }

    // ---- drag scroller ----

    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        if (overviewMode) {
            return false;
        }
        // Left goes to the previous page and right to the next, mirrored for right-to-left
        // layouts. On page 0, scrolling left gives -1, so there is no scroll.
        int page = getNextPage() + (direction == DragController.SCROLL_LEFT ? -1 : 1);
        if (isLayoutRtl()) {
            page = getNextPage() + (direction == DragController.SCROLL_LEFT ? 1 : -1);
        }
        if (page < 0 || page >= getChildCount()) {
            return false;
        }
        // Clears the hover state of the page being left before the scroll.
        clearDragFeedback(getCurrentDropLayout());
        return true;
    }

    @Override
    public boolean onExitScrollArea() {
        // Forgets the last cell, so the next onDragOver redraws the outline even when it is the
        // same cell.
        targetCell[0] = targetCell[1] = -1;
        return true;
    }

    // ---- launcher transitions ----

    @Override
    public View getContent() {
        return this;
    }

    @Override
    public void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace) {
        // Blocks page swipes and drops until onLauncherTransitionEnd.
        switchingState = true;
        transitionToWorkspace = toWorkspace;
    }

    @Override
    public void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace) {
        if (toWorkspace) {
            // Made visible before the fade-in steps begin.
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLauncherTransitionStep(Launcher l, float t) {
        // The desktop fades out under the app drawer and back in on the way home.
        setAlpha(transitionToWorkspace ? t : 1f - t);
    }

    @Override
    public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
        switchingState = false;
        // Ends fully shown at home or fully hidden away from it. The steps in between follow t:
        // 0.25 gives alpha 0.25 when coming home and 0.75 when leaving.
        setAlpha(toWorkspace ? 1f : 0f);
    }
}

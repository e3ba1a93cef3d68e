/*
 * Places children on a fixed grid and keeps a countX by countY occupancy table in step with them.
 * Every add and remove marks or unmarks the child's cells, and moves go through
 * animateChildToPosition, which frees the old cells before claiming new ones. Measure derives the
 * cell size from the space left after padding and turns each child's cell into pixels through
 * LayoutParams.setup, which layout then uses. During a drag the layout also draws fading drop
 * outlines and folder rings, and makes the children the drag would push lean as hints.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A grid of countX by countY cells. Each child sits at the cells named by its LayoutParams, and
 * the layout keeps track of which cells are taken.
 */
public class CellLayout extends ViewGroup {

    /** Hotseat icons are drawn at this scale of the workspace icons. */
    static final float HOTSEAT_CHILDREN_SCALE = 0.9f;
    /**
     * Two outline slots, so that one can fade out while the next fades in.
     */
    private static final int OUTLINE_COUNT = 2;
    private static final int OUTLINE_FADE_DURATION = 300;
    static final int REORDER_HINT_DURATION = 350;
    /** How far, in cell widths, a child leans towards the cell it would move to. */
    static final float REORDER_HINT_MAGNITUDE = 0.12f;

    private int countX;
    private int countY;
    private int cellWidth;
    private int cellHeight;
    /**
     * Indexed [x][y], column first; true where some child's span covers the cell.
     */
    private boolean[][] occupied;
    private boolean isHotseat;

    /**
     * One running move per child's LayoutParams, so that a new move can cancel the old one.
     */
    final HashMap<LayoutParams, Animator> reorderAnimators = new HashMap<LayoutParams, Animator>();
    /**
     * Keyed by child, so a child has at most one hint at a time.
     */
    final HashMap<View, CellAnimState> reorderHintAnimations = new HashMap<View, CellAnimState>();
    /**
     * The current fade level of each outline slot, 0 to 1. onDraw reads it, and the fade
     * animations start from it.
     */
    final float[] outlineAlphas = new float[OUTLINE_COUNT];
    final Rect[] outlineRects = new Rect[OUTLINE_COUNT];
    private final ItemDrawable[] outlines = new ItemDrawable[OUTLINE_COUNT];
    private int currentOutline = 0;
    /**
     * The last cell shown; -1 means none, so the next call always draws.
     */
    private final int[] lastOutlineCell = {-1, -1};
    private final ArrayList<FolderIcon.FolderIconAnimation> folderAnimations =
            new ArrayList<FolderIcon.FolderIconAnimation>();
    private final Paint outlinePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // A default 4 by 4 grid until the owner sets the real one.
        setGridSize(4, 4);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(0xFFFFFFFF);
        for (int i = 0; i < OUTLINE_COUNT; i++) {
            outlineRects[i] = new Rect(-1, -1, -1, -1);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(OUTLINE_FADE_DURATION);
            ItemDrawable outline = new ItemDrawable(animator);
            // Each listener gets the slot index i, so each animation works on its own outline.
            animator.addUpdateListener(new CellBitmapAnimListener(this, outline, i));
            outlines[i] = outline;
        }
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        // A new table drops all marks, so the current children are marked again; cells of a child
        // beyond the new edges are left out.
        occupied = new boolean[countX][countY];
        for (int i = 0; i < getChildCount(); i++) {
            markCellsForView(getChildAt(i), true);
        }
        requestLayout();
    }

    public void setIsHotseat(boolean hotseat) {
        isHotseat = hotseat;
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public float getChildrenScale() {
        return isHotseat ? HOTSEAT_CHILDREN_SCALE : 1.0f;
    }

    /**
     * Adds child at the cells of params. Refused (false) when the cells fall outside the grid or,
     * with markCells, when another view holds any of them.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        // A child that would stick out of the grid or has no span is refused, for example cellX 3
        // with span 2 on a grid 4 wide.
        if (params.cellX < 0 || params.cellY < 0 || params.cellHSpan < 1 || params.cellVSpan < 1
                || params.cellX + params.cellHSpan > countX || params.cellY + params.cellVSpan > countY) {
            return false;
        }
        if (markCells && !isRegionVacant(params.cellX, params.cellY, params.cellHSpan, params.cellVSpan)) {
            return false;
        }
        // Hotseat children are drawn smaller, at 0.9.
        if (isHotseat) {
            child.setScaleX(getChildrenScale());
            child.setScaleY(getChildrenScale());
        }
        child.setId(childId);
        // The child is added before marking, since marking skips views that are not yet children.
        addView(child, index, params);
        if (markCells) {
            markCellsForView(child, true);
        }
        return true;
    }

    @Override
    public void removeView(View view) {
        // Unmarked first: once removed, the child is no longer found, and its cells would stay
        // taken.
        markCellsForView(view, false);
        super.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsForView(view, false);
        super.removeViewInLayout(view);
    }

    @Override
    public void removeAllViews() {
        // Every child goes, so the whole table is cleared rather than each child unmarked.
        clearOccupied();
        super.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        clearOccupied();
        super.removeAllViewsInLayout();
    }

    private void clearOccupied() {
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                occupied[x][y] = false;
            }
        }
    }

    void markCellsAsOccupiedForView(View view) {
        markCellsForView(view, true);
    }

    void markCellsAsUnoccupiedForView(View view) {
        markCellsForView(view, false);
    }

    private void markCellsForView(View view, boolean value) {
        // Views that are not children or carry other params are ignored; the loops clip the span
        // to the grid.
        if (view == null || indexOfChild(view) < 0) {
            return;
        }
        if (!(view.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    public boolean isOccupied(int x, int y) {
        if (x < 0 || y < 0 || x >= countX || y >= countY) {
            // An out-of-grid cell throws here, whereas isRegionVacant just answers false.
            throw new IllegalArgumentException("Position exceeds the bound of this CellLayout");
        }
        return occupied[x][y];
    }

    boolean isRegionVacant(int cellX, int cellY, int spanX, int spanY) {
        // An area past any edge counts as not vacant.
        if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Finds the first free area of spanX by spanY cells, row by row; false when there is none. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Row by row, left to right. On an empty 4 by 4 grid a 2 by 2 span gets (0, 0); with only
        // the first two cells of row 0 taken, it gets (2, 0).
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    cellXY[0] = x;
                    cellXY[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** The free cells, each as {x, y}. */
    public ArrayList<int[]> getVacantCells() {
        ArrayList<int[]> cells = new ArrayList<int[]>();
        // Rows are the outer loop, so cells come in reading order.
        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                if (!occupied[x][y]) {
                    cells.add(new int[] {x, y});
                }
            }
        }
        return cells;
    }

    /** The child whose area covers cell (x, y), or null. */
    public View getViewAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Spans are checked rather than the occupied table, so a child is found from any cell
            // it covers; the first such child in child order wins.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    /** The cell under the point (x, y) of this layout, clamped to the grid. */
    public void pointToCellExact(int x, int y, int[] result) {
        // With padding 10 and cell width 100, x 255 falls in column (255 - 10) / 100 = 2; a zero
        // cell size before measuring gives column 0.
        int col = cellWidth > 0 ? (x - getPaddingLeft()) / cellWidth : 0;
        int row = cellHeight > 0 ? (y - getPaddingTop()) / cellHeight : 0;
        // Points left of or past the grid land in the nearest edge cell.
        result[0] = Math.max(0, Math.min(col, countX - 1));
        result[1] = Math.max(0, Math.min(row, countY - 1));
    }

    /** Top left corner, in this layout, of the cell (cellX, cellY). */
    public void cellToPoint(int cellX, int cellY, int[] result) {
        // Before the first measure the cell size is 0, so every cell maps to the padding corner.
        result[0] = getPaddingLeft() + cellX * cellWidth;
        result[1] = getPaddingTop() + cellY * cellHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Takes whatever size the parent offers, regardless of the spec mode.
        setMeasuredDimension(widthSize, heightSize);
        // Integer division: 423 wide with 10 padding on each side and 4 columns gives cells of
        // 100, and the 3 px left over stay unused at the right.
        cellWidth = countX > 0 ? (widthSize - getPaddingLeft() - getPaddingRight()) / countX : 0;
        cellHeight = countY > 0 ? (heightSize - getPaddingTop() - getPaddingBottom()) / countY : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Sizes every child from its span and, while it is locked to the grid, positions it
            // from its cell.
            lp.setup(cellWidth, cellHeight, getPaddingLeft(), getPaddingTop());
            // Children are measured at exactly their cell size; a negative size caused by large
            // margins is clamped to 0.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Position and size come from the params alone, so a sliding child is placed wherever
            // its lp.x and lp.y are at that moment.
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    /**
     * Moves child to (cellX, cellY), sliding it there over duration ms. Returns false when the
     * child is not in this layout or the cells are taken by another view.
     */
    public boolean animateChildToPosition(final View child, int cellX, int cellY, int duration, int delay) {
        if (indexOfChild(child) < 0) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The child's own cells are freed first so they don't block a move that overlaps them;
        // they are claimed again if the move is refused.
        markCellsForView(child, false);
        if (!isRegionVacant(cellX, cellY, lp.cellHSpan, lp.cellVSpan)) {
            markCellsForView(child, true);
            return false;
        }
        // A move that is already running is cancelled so that two animators don't both drive lp.x
        // and lp.y.
        Animator running = reorderAnimators.get(lp);
        if (running != null) {
            running.cancel();
            reorderAnimators.remove(lp);
        }
        int oldX = lp.x;
        int oldY = lp.y;
        lp.cellX = cellX;
        lp.cellY = cellY;
        markCellsForView(child, true);
        // setup gives the target pixels, and the old x and y are put back so the slide starts from
        // where the child is now.
        lp.setup(cellWidth, cellHeight, getPaddingLeft(), getPaddingTop());
        int newX = lp.x;
        int newY = lp.y;
        lp.x = oldX;
        lp.y = oldY;
        // With no distance to cover or no duration, the child jumps straight to its cell.
        if (oldX == newX && oldY == newY || duration <= 0) {
            lp.x = newX;
            lp.y = newY;
            lp.isLockedToGrid = true;
            child.requestLayout();
            return true;
        }
        // While it slides the child follows lp.x/lp.y instead of its cell.
        lp.isLockedToGrid = false;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        va.setStartDelay(delay);
        // The update listener gets the start and end pixels; the end listener gets the child and
        // its params.
        va.addUpdateListener(new CellMoveAnimListener(this, lp, oldX, newX, oldY, newY, child));
        va.addListener(new CellAnimEndListener(this, lp, child));
        reorderAnimators.put(lp, va);
        va.start();
        return true;
    }

    /** Shows where the dragged item would land: its outline fades in over the cells. */
    void visualizeDropLocation(Bitmap dragOutline, int cellX, int cellY, int spanX, int spanY) {
        // Repeated calls for the same cell do nothing, so the fade is not restarted on every drag
        // move.
        if (cellX == lastOutlineCell[0] && cellY == lastOutlineCell[1]) {
            return;
        }
        lastOutlineCell[0] = cellX;
        lastOutlineCell[1] = cellY;
        int old = currentOutline;
        // The shown outline fades out from its current level, then the other slot takes the new
        // one, so slots alternate 0, 1, 0.
        outlines[old].animate(false, outlineAlphas[old]);
        currentOutline = (old + 1) % OUTLINE_COUNT;
        int[] point = new int[2];
        cellToPoint(cellX, cellY, point);
        outlineRects[currentOutline].set(point[0], point[1],
                point[0] + spanX * cellWidth, point[1] + spanY * cellHeight);
        outlines[currentOutline].setContent(dragOutline);
        outlines[currentOutline].animate(true, outlineAlphas[currentOutline]);
    }

    /** Fades the drop outline out when the drag leaves this layout. */
    void onDragExit() {
        // Reset so that coming back to the same cell shows the outline again.
        lastOutlineCell[0] = lastOutlineCell[1] = -1;
        outlines[currentOutline].animate(false, outlineAlphas[currentOutline]);
    }

    /** Makes the child sitting in (cellX, cellY) lean towards (dragCellX, dragCellY) and back. */
    void showReorderHint(int cellX, int cellY, int dragCellX, int dragCellY) {
        View child = getViewAt(cellX, cellY);
        // An empty cell, or a child that is already leaning, starts nothing new.
        if (child == null || reorderHintAnimations.containsKey(child)) {
            return;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Children added with canReorder false, such as the picker's cells, never lean.
        if (!lp.canReorder) {
            return;
        }
        // The direction points from the drag cell to the child.
        CellAnimState state = new CellAnimState(this, child, cellX - dragCellX, cellY - dragCellY);
        reorderHintAnimations.put(child, state);
        state.animate();
    }

    /** Stops every reorder hint and puts the children back in place. */
    void completeAndClearReorderHintAnimations() {
        for (CellAnimState state : reorderHintAnimations.values()) {
            // Each hint is cancelled and its child reset before the map is cleared.
            state.completeAnimationImmediately();
        }
        reorderHintAnimations.clear();
    }

    /**
     * The rings for this animation are drawn by onDraw until removeAnimation takes it out.
     */
    void showFolderAccept(FolderIcon.FolderIconAnimation animation) {
        folderAnimations.add(animation);
        invalidate();
    }

    void removeAnimation(FolderIcon.FolderIconAnimation animation) {
        folderAnimations.remove(animation);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < OUTLINE_COUNT; i++) {
            float alpha = outlineAlphas[i];
            Object content = outlines[i].getContent();
            // Only outlines that have faded in and hold bitmap content are drawn.
            if (alpha > 0 && content instanceof Bitmap) {
                Bitmap b = (Bitmap) content;
                Rect r = outlineRects[i];
                // An alpha of 0.5 becomes 128 after rounding.
                outlinePaint.setAlpha((int) (alpha * 255 + 0.5f));
                // Centered in its rect: an 80 px bitmap in a 100 px cell starts 10 px in.
                canvas.drawBitmap(b, r.left + (r.width() - b.getWidth()) / 2f,
                        r.top + (r.height() - b.getHeight()) / 2f, outlinePaint);
            }
        }
        int[] point = new int[2];
        for (FolderIcon.FolderIconAnimation anim : folderAnimations) {
            cellToPoint(anim.cellX, anim.cellY, point);
            // Both rings are centered on the middle of the cell, with diameters taken from the
            // animation.
            float cx = point[0] + cellWidth / 2f;
            float cy = point[1] + cellHeight / 2f;
            canvas.drawCircle(cx, cy, anim.outerRingSize / 2f, ringPaint);
            canvas.drawCircle(cx, cy, anim.innerRingSize / 2f, ringPaint);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params are accepted as they are; others go through the converting
        // constructor.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default is cell (0, 0), one cell by one.
        return new LayoutParams(0, 0, 1, 1);
    }

    /** Where a child sits: its cell, its span, and its pixel position inside the layout. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** Pixel position of the child; set from the cell while isLockedToGrid. */
        int x;
        int y;
        /**
         * False while animateChildToPosition slides the child, so setup leaves x and y alone.
         */
        public boolean isLockedToGrid = true;
        /**
         * False keeps showReorderHint from moving the child.
         */
        public boolean canReorder = true;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            cellHSpan = 1;
            // Params from XML start with a one-by-one span; cellX and cellY stay 0.
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        void setup(int cellWidth, int cellHeight, int paddingLeft, int paddingTop) {
            // For span 2, cells of 100 and margins of 5 on each side, the width is 2 * 100 - 5 - 5
            // = 190.
            width = cellHSpan * cellWidth - leftMargin - rightMargin;
            height = cellVSpan * cellHeight - topMargin - bottomMargin;
            if (isLockedToGrid) {
                // Margins shift the child inside its cell: cell 1, cell width 100, padding 10 and
                // margin 5 give x 115.
                x = paddingLeft + cellX * cellWidth + leftMargin;
                y = paddingTop + cellY * cellHeight + topMargin;
            }
        }

        public String toString() {
            return "(" + cellX + ", " + cellY + ")";
        }
    }

    /**
     * A reorder hint: the child leans a little towards the cell it would move to and back, over
     * and over, until the drag moves on.
     */
    static class CellAnimState {
        float initDeltaX;
        float initDeltaY;
        float initScale;
        float finalDeltaX;
        float finalDeltaY;
        float finalScale;
        View child;
        CellLayout layout;
        ValueAnimator animator;

        CellAnimState(CellLayout layout, View child, int dirX, int dirY) {
            this.layout = layout;
            this.child = child;
            // The direction is scaled to length 1, so diagonal hints lean as far as straight ones;
            // a zero direction means no lean.
            float length = (float) Math.hypot(dirX, dirY);
            float dx = length == 0 ? 0 : dirX / length;
            float dy = length == 0 ? 0 : dirY / length;
            initDeltaX = child.getTranslationX();
            initDeltaY = child.getTranslationY();
            initScale = child.getScaleX();
            // Negative, so towards the drag cell: a child at x 2 with the drag at x 1 gives dx 1
            // and a lean of -12 px with 100 px cells.
            finalDeltaX = -dx * REORDER_HINT_MAGNITUDE * layout.cellWidth;
            finalDeltaY = -dy * REORDER_HINT_MAGNITUDE * layout.cellHeight;
            // Shrinks the child by about 4 px of width: a 100 px child on the workspace ends at
            // scale 0.96.
            finalScale = layout.getChildrenScale() - 4.0f / Math.max(1, child.getWidth());
        }

        void animate() {
            animator = ValueAnimator.ofFloat(0f, 1f);
            // Reverse mode with endless repeats makes the child go back and forth until it is
            // cancelled.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(REORDER_HINT_DURATION);
            animator.addUpdateListener(new CellScaleAnimListener(this));
            animator.addListener(new CellAnimRepeatListener(this));
            animator.start();
        }

        void completeAnimationImmediately() {
            if (animator != null) {
                animator.cancel();
            }
            // Resets to no shift and the layout's child scale, not to the values saved when the
            // hint began.
            child.setTranslationX(0f);
            child.setTranslationY(0f);
            child.setScaleX(layout.getChildrenScale());
            child.setScaleY(layout.getChildrenScale());
        }
    }
}

/*
 * Turns horizontal drags into page changes. onInterceptTouchEvent and determineScrollingStart
 * decide when a drag begins, onTouchEvent moves the scroll with the finger, and snapAfterTouch or
 * snapToDestination starts a Scroller animation that computeScroll plays one frame at a time.
 * mCurrentPage changes only when a snap finishes in computeScroll, or directly through
 * setCurrentPage, invalidatePageData or a touch that catches a snap; mNextPage holds the target in
 * between. Content loads only after setDataIsReady and invalidatePageData, which record stale
 * pages in mDirtyPageContent. In right-to-left layouts the pages are placed in reverse order.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A horizontal row of full-size pages. A touch drag scrolls the pages and, on release, the view
 * snaps to the page the fling or the drag distance points at. Page content is built lazily:
 * syncPages makes the pages and syncPageItems fills one page when it comes near the screen.
 */
public abstract class PagedView extends ViewGroup {

    /** Told the current page and the page count whenever the view settles on a page. */
    interface PageChangeListener {
        void onPageChanged(int currentPage, int pageCount);
    }

    /** Layout parameters of a page; pages are always sized to the whole view. */
    public static class PageLayoutParams extends ViewGroup.LayoutParams {
        public PageLayoutParams(int width, int height) {
            super(width, height);
        }

        public PageLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Value of mNextPage when no snap is pending.
     */
    protected static final int INVALID_PAGE = -1;
    /**
     * Snap length in milliseconds. snapAfterTouch halves it for fast flings.
     */
    static final int PAGE_SNAP_DURATION = 550;
    /** A drag over this fraction of the page width moves to the neighbouring page. */
    static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;
    /**
     * Both velocities are in dp per second. The constructor scales them to pixels.
     */
    private static final int MIN_SNAP_VELOCITY = 1500;
    private static final int MIN_FLING_VELOCITY = 250;

    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;

    protected int cellCountX = 0;
    protected int cellCountY = 0;
    /**
     * Not read by the shown code.
     */
    int[] visiblePageRange = new int[2];
    float mDensity;

    /**
     * The page the view has settled on. During a snap it still holds the page being left.
     */
    protected int mCurrentPage;
    /**
     * Target of a running snap, committed to mCurrentPage by computeScroll when the Scroller
     * finishes.
     */
    protected int mNextPage = INVALID_PAGE;
    protected Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * SCROLLING from the moment a drag passes the slop, or a touch catches a running snap, until
     * the finger lifts or the gesture is cancelled.
     */
    protected int mTouchState = TOUCH_STATE_REST;
    protected int mTouchSlop;
    private int mMaximumVelocity;
    private int mFlingThresholdVelocity;
    private int mMinFlingVelocity;
    private int mMinSnapVelocity;
    /**
     * mDownMotionX stays at the touch-down point and measures the whole drag. mLastMotionX moves
     * with each scroll step.
     */
    private float mDownMotionX;
    private float mLastMotionX;
    private float mLastMotionY;

    private boolean mIsDataReady = false;
    private boolean mAllowPagedViewAnimations = true;
    /**
     * One flag per page, true while that page still needs syncPageItems. Its size must equal the
     * child count, or loadAssociatedPages loads nothing.
     */
    protected ArrayList<Boolean> mDirtyPageContent = new ArrayList<Boolean>();
    private PageChangeListener mPageChangeListener;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factor of 2 makes snaps slow down strongly near the end.
        mScroller = new Scroller(context, new DecelerateInterpolator(2.0f));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mDensity = context.getResources().getDisplayMetrics().density;
        // Pixel thresholds. At density 2, a fling needs more than 1000 px/s, the minimum fling is
        // 500 px/s, and the fast-snap level is 3000 px/s.
        mFlingThresholdVelocity = (int) (500 * mDensity);
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * mDensity);
        mMinSnapVelocity = (int) (MIN_SNAP_VELOCITY * mDensity);
        setHapticFeedbackEnabled(false);
    }

    /** Rebuilds the (empty) pages. */
    public abstract void syncPages();

    /** Fills one page with its items. */
    public abstract void syncPageItems(int page, boolean immediate);

    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getPageViewCount() {
        return getChildCount();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** The page being scrolled to, or the current page when none is. */
    public int getNextPage() {
        return (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
    }

    public boolean isPageMoving() {
        return mTouchState == TOUCH_STATE_SCROLLING || !mScroller.isFinished();
    }

    /**
     * Reports the state at once, so the listener matches the view without waiting for the next
     * page change.
     */
    public void setPageChangeListener(PageChangeListener listener) {
        mPageChangeListener = listener;
        notifyPageChanged();
    }

    private void notifyPageChanged() {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChanged(mCurrentPage, getChildCount());
        }
    }

    public void disablePagedViewAnimations() {
        mAllowPagedViewAnimations = false;
    }

    public void enablePagedViewAnimations() {
        mAllowPagedViewAnimations = true;
    }

    public boolean isDataReady() {
        return mIsDataReady;
    }

    public void setDataIsReady() {
        mIsDataReady = true;
    }

    /** Width of one page; pages fill the view. */
    protected int getPageWidth() {
        return getMeasuredWidth();
    }

    /** Scroll position at which the given page fills the view. */
    protected int getScrollForPage(int index) {
        // In right-to-left order, page 0 sits at the far end. With 3 pages 1080 px wide, page 0
        // scrolls to 2 * 1080 = 2160.
        int pageIndex = isLayoutRtl() ? getChildCount() - 1 - index : index;
        return pageIndex * getPageWidth();
    }

    private int getMaxScrollX() {
        // 3 pages 1080 px wide give 2160. With no pages, the negative product is clamped to 0.
        return Math.max(0, (getChildCount() - 1) * getPageWidth());
    }

    /**
     * How far the page is from filling the view at scroll position scrollX, in page widths: 0
     * when it fills the view, positive when it has moved off to the left, from -1 to 1.
     */
    protected float getScrollProgress(int scrollX, View v, int page) {
        int width = v.getMeasuredWidth();
        if (width == 0) {
            return 0f;
        }
        // Example: width 1080, page 1 at 1080, scrollX 1620 gives 0.5. Values beyond a page are
        // clamped to -1 or 1.
        float progress = (scrollX - getScrollForPage(page)) / (float) width;
        return Math.max(-1f, Math.min(1f, progress));
    }

    /** Fills range with the first and last page that can be seen at the current scroll. */
    protected void getVisiblePages(int[] range) {
        int count = getChildCount();
        // Without pages or a measured width, both ends are -1.
        if (count == 0 || getPageWidth() == 0) {
            range[0] = -1;
            range[1] = -1;
            return;
        }
        int first = -1;
        int last = -1;
        int left = getScrollX();
        int right = left + getMeasuredWidth();
        for (int i = 0; i < count; i++) {
            int pageLeft = getScrollForPage(i);
            int pageRight = pageLeft + getPageWidth();
            // A page counts when any part of it overlaps the visible span. At scrollX 540 with
            // width 1080, pages 0 and 1 both overlap, so range becomes {0, 1}.
            if (pageRight > left && pageLeft < right) {
                if (first == -1 || i < first) first = i;
                if (i > last) last = i;
            }
        }
        if (first == -1) {
            // When no page overlaps the view, the range falls back to the current page, clamped
            // into the page list.
            first = last = Math.max(0, Math.min(mCurrentPage, count - 1));
        }
        range[0] = first;
        range[1] = last;
    }

    protected boolean shouldDrawChild(View child) {
        // Hidden or fully transparent pages count as not drawable.
        return child.getVisibility() == VISIBLE && child.getAlpha() > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The view always takes the sizes its parent offers, whatever the spec mode. Every page is
        // then forced to exactly that size minus padding.
        setMeasuredDimension(widthSize, heightSize);
        int childWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int childHeight = heightSize - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each page is placed at the scroll position that shows it, so page i is offset by i
            // page widths (reversed in RTL).
            int left = getScrollForPage(i) + getPaddingLeft();
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // A new size moves the pages, so the scroll follows the current page; other passes
        // leave a scroll in progress alone.
        if (changed && mTouchState == TOUCH_STATE_REST && mScroller.isFinished()
                && mCurrentPage >= 0 && mCurrentPage < count) {
            scrollTo(getScrollForPage(mCurrentPage), 0);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Every child ends up with PageLayoutParams. checkLayoutParams rejects any other type, so
        // the framework converts such params through generateLayoutParams(p) when the child is
        // added.
        return new PageLayoutParams(new ViewGroup.LayoutParams(getContext(), attrs));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PageLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PageLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PageLayoutParams;
    }

    /** Jumps to the page without animation. */
    public void setCurrentPage(int currentPage) {
        // A running snap is dropped, and the target it would have committed is cleared below, so
        // the requested page wins.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // With no pages the index is reset to 0 without scrolling or notifying.
        if (getChildCount() == 0) {
            mCurrentPage = 0;
            return;
        }
        mCurrentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
        mNextPage = INVALID_PAGE;
        scrollTo(getScrollForPage(mCurrentPage), 0);
        loadAssociatedPages(mCurrentPage, false);
        notifyPageChanged();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves the scroll to its position and asks for
        // another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        } else if (mNextPage != INVALID_PAGE) {
            mCurrentPage = Math.max(0, Math.min(mNextPage, getChildCount() - 1));
            mNextPage = INVALID_PAGE;
            scrollTo(getScrollForPage(mCurrentPage), 0);
            loadAssociatedPages(mCurrentPage, false);
            notifyPageChanged();
        }
    }

    public void scrollToPage(int page) {
        snapToPage(page);
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_DURATION);
    }

    protected void snapToPage(int whichPage, int duration) {
        // With no pages the clamp yields 0. Example: width 1080, scrollX 1400, page 1 gives delta
        // 1080 - 1400 = -320.
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        int delta = getScrollForPage(whichPage) - getScrollX();
        snapToPage(whichPage, delta, duration);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        // The target is set before the abort and the jump, so computeScroll can commit it on
        // either path.
        mNextPage = whichPage;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Without animation the scroll jumps by delta and computeScroll commits the page at once,
        // because the Scroller has already finished.
        if (!mAllowPagedViewAnimations || duration <= 0) {
            scrollTo(getScrollX() + delta, 0);
            computeScroll();
            return;
        }
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        // The target and its neighbours are filled before the animation, so their content is there
        // as they slide in.
        loadAssociatedPages(whichPage, false);
        invalidate();
    }

    public void scrollLeft() {
        // getNextPage counts from a snap's target. If a snap from 2 to 3 is running, scrollRight
        // goes on to 4.
        int page = getNextPage();
        if (page > 0) {
            snapToPage(page - 1);
        }
    }

    public void scrollRight() {
        int page = getNextPage();
        if (page < getChildCount() - 1) {
            snapToPage(page + 1);
        }
    }

    /** Rebuilds all pages and fills the current page and its neighbours. */
    protected void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        // Does nothing until setDataIsReady has been called.
        if (!mIsDataReady) {
            return;
        }
        if (!mScroller.isFinished()) {
            // Clearing the pending target stops computeScroll from committing a page index from
            // before the rebuild.
            mScroller.abortAnimation();
            mNextPage = INVALID_PAGE;
        }
        syncPages();
        // Measures the new pages at the current size before scrolling to them, so they have sizes
        // for layout.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        mDirtyPageContent.clear();
        for (int i = 0; i < getChildCount(); i++) {
            mDirtyPageContent.add(true);
        }
        // The requested page is clamped into the new page count, which may have shrunk.
        mCurrentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
        scrollTo(getScrollForPage(mCurrentPage), 0);
        loadAssociatedPages(mCurrentPage, immediateAndOnly);
        notifyPageChanged();
        requestLayout();
    }

    /** Rebuilds the pages keeping the current page. */
    protected void refreshPageData() {
        invalidatePageData(mCurrentPage, false);
    }

    /** Fills the page (and, unless immediateAndOnly, its neighbours) if its content is stale. */
    protected void loadAssociatedPages(int page, boolean immediateAndOnly) {
        int count = getChildCount();
        if (count == 0 || mDirtyPageContent.size() != count) {
            return;
        }
        // Page 0 of 3 loads pages 0 and 1. With immediateAndOnly only the page itself loads, and
        // only then is it passed immediate = true.
        int lower = immediateAndOnly ? page : Math.max(0, page - 1);
        int upper = immediateAndOnly ? page : Math.min(page + 1, count - 1);
        for (int i = lower; i <= upper; i++) {
            if (mDirtyPageContent.get(i)) {
                syncPageItems(i, i == page && immediateAndOnly);
                mDirtyPageContent.set(i, false);
            }
        }
    }

    /**
     * One tracker serves a whole gesture. Both touch handlers feed it, and UP or CANCEL recycles
     * it.
     */
    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no pages there is nothing to scroll, so default handling applies.
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        acquireVelocityTrackerAndAddMovement(ev);
        int action = ev.getActionMasked();
        // Once a drag has started, MOVE events are taken at once without re-checking the slop.
        if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                // A touch that catches a running snap takes it over.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mTouchState = TOUCH_STATE_SCROLLING;
                } else {
                    mTouchState = TOUCH_STATE_REST;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                determineScrollingStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
        }
        // Returning true takes the gesture from the child pages, and the rest of it goes to
        // onTouchEvent.
        return mTouchState != TOUCH_STATE_REST;
    }

    /** Starts a page scroll once the finger has moved more than the touch slop sideways. */
    protected void determineScrollingStart(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Horizontal travel is measured from the down point, and vertical travel from the Y
        // recorded at touch-down. With slop 16, 20 px across and 5 px down starts a scroll.
        int xDiff = (int) Math.abs(x - mDownMotionX);
        int yDiff = (int) Math.abs(y - mLastMotionY);
        if (xDiff > mTouchSlop && xDiff > yDiff) {
            mTouchState = TOUCH_STATE_SCROLLING;
            // Resetting the last X makes the first scroll step begin here, instead of jumping by
            // the slop already travelled.
            mLastMotionX = x;
            // Long presses are cancelled on both the current page and this view, so a drag never
            // also counts as a press.
            cancelCurrentPageLongPress();
            cancelLongPress();
        }
    }

    private void cancelCurrentPageLongPress() {
        View page = getPageAt(mCurrentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onTouchEvent(ev);
        }
        // A touch held still is a long press of this view; determineScrollingStart cancels it.
        super.onTouchEvent(ev);
        acquireVelocityTrackerAndAddMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownMotionX = mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                // A touch that catches a snap starts from the snap's target page, so the next
                // snapAfterTouch counts neighbours from that page.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    if (mNextPage != INVALID_PAGE) {
                        mCurrentPage = Math.max(0, Math.min(mNextPage, getChildCount() - 1));
                    }
                    mNextPage = INVALID_PAGE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    float x = ev.getX();
                    // Moving the finger left gives a positive deltaX, which raises the scroll and
                    // reveals the next page in left-to-right layouts.
                    int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int target = getScrollX() + deltaX;
                    // Past the first or last page the pages follow the finger at a third.
                    if (target < 0 || target > getMaxScrollX()) {
                        // Integer division: a 30 px step past the edge moves 10 px, and a 2 px
                        // step moves 0.
                        target = getScrollX() + deltaX / 3;
                    }
                    scrollTo(target, 0);
                    invalidate();
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // The velocity is in pixels per second, capped at the system maximum fling
                    // speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    // The drag distance is measured from the down point, not from the last step.
                    snapAfterTouch(velocityX, (int) (mDownMotionX - ev.getX()));
                }
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // A cancelled drag returns to the nearest page without judging any fling.
                    snapToDestination();
                }
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
        }
        // The view always claims the event, so it keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Chooses the page after a drag: a fling past the threshold or a drag over 40% of a page goes
     * to the neighbour in its direction (scrollDelta, the finger's travel from where it went down,
     * is > 0 when it moved left, towards the next page), anything else back to the nearest page.
     */
    private void snapAfterTouch(int velocityX, int scrollDelta) {
        int pageWidth = getPageWidth();
        boolean significantMove = pageWidth > 0
                && Math.abs(scrollDelta) > pageWidth * SIGNIFICANT_MOVE_THRESHOLD;
        boolean isFling = Math.abs(velocityX) > mFlingThresholdVelocity;
        boolean rtl = isLayoutRtl();
        // In right-to-left layouts the next page lies to the left, so a negative delta leads to
        // it.
        boolean towardsNext = rtl ? scrollDelta < 0 : scrollDelta > 0;
        int finalPage;
        // A fling counts only when it points the same way as the drag: a finger moving left has
        // negative velocity and positive scrollDelta. Example: width 1080, a 500 px drag at 300
        // px/s (density 2) beats the 432 px mark, so the view goes to the neighbour.
        if ((significantMove || isFling) && Math.abs(scrollDelta) > 0
                && (!isFling || Math.abs(velocityX) > mMinFlingVelocity)
                && (!isFling || (velocityX < 0) == (scrollDelta > 0))) {
            finalPage = towardsNext ? mCurrentPage + 1 : mCurrentPage - 1;
            // At the first or last page, the clamp keeps the target on the same page.
            finalPage = Math.max(0, Math.min(finalPage, getChildCount() - 1));
            // At density 2, a fling over 3000 px/s snaps in 275 ms instead of 550.
            int duration = Math.abs(velocityX) > mMinSnapVelocity ? PAGE_SNAP_DURATION / 2 : PAGE_SNAP_DURATION;
            snapToPage(finalPage, duration);
        } else {
            snapToDestination();
        }
    }

    /** Snaps to the page whose left edge is nearest to the current scroll. */
    protected void snapToDestination() {
        int pageWidth = getPageWidth();
        if (pageWidth == 0) {
            return;
        }
        int nearest = mCurrentPage;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            // Distance is measured to each page's scroll position. A strict less-than gives ties
            // to the lower index, and with no pages the current page is kept.
            int distance = Math.abs(getScrollForPage(i) - getScrollX());
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        snapToPage(nearest, PAGE_SNAP_DURATION);
    }
}

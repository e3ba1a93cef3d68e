/*
 * Forwards a looping pager's page events to its outer listener as real positions, mapped by
 * adapterWrapper. The first and last inner items act as edges: once scrolling settles on one, the
 * pager jumps without animation to the mapped real position.
 */
package com.miraria.control;

import android.support.v4.view.ViewPager;

class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoopViewPager pager;
    /**
     * Holds the previous scroll offset, which is -1 until the first onPageScrolled call.
     */
    private float lastOffset;
    /**
     * Holds the last real page sent to onPageSelected; the starting value of -1 lets the first one
     * through.
     */
    private float lastPage;

    LoopPageChangeListener(LoopViewPager pager) {
        this.pager = pager;
        this.lastOffset = -1.0F;
        this.lastPage = -1.0F;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int currentItem;
        int realPosition;
        if (this.pager.adapterWrapper != null) {
            currentItem = this.pager.getInnerCurrentItem();
            realPosition = this.pager.adapterWrapper.toRealPosition(currentItem);
            // State 0 is SCROLL_STATE_IDLE, so the edge jump waits until the swipe has ended.
            if ((state == 0) && ((currentItem == 0) || (currentItem == -1 + this.pager.adapterWrapper.getCount())))
                this.pager.setCurrentItem(realPosition, false);
        }
        if (this.pager.outerPageChangeListener != null)
            this.pager.outerPageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pager.adapterWrapper != null) {
            int realPosition = this.pager.adapterWrapper.toRealPosition(position);
            // A zero offset on two calls in a row at an edge means the page is at rest.
            if ((positionOffset == 0.0F) && (this.lastOffset == 0.0F) && ((position == 0) || (position == -1 + this.pager.adapterWrapper.getCount())))
                this.pager.setCurrentItem(realPosition, false);
            position = realPosition;
        }
        this.lastOffset = positionOffset;
        if (this.pager.outerPageChangeListener != null) {
            // On the last real page, the outer listener gets a snapped value. For example, with
            // real count 5 and position 4, offset 0.7 reports (0, 0, 0) and offset 0.3 reports (4,
            // 0, 0).
            if (position != -1 + this.pager.adapterWrapper.getRealCount()) {
                this.pager.outerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            } else if (positionOffset > 0.5D) {
                this.pager.outerPageChangeListener.onPageScrolled(0, 0.0F, 0);
            } else {
                this.pager.outerPageChangeListener.onPageScrolled(position, 0.0F, 0);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        int realPosition = this.pager.adapterWrapper.toRealPosition(position);
        // Repeated selections of the same real page are not forwarded.
        if (this.lastPage != realPosition) {
            this.lastPage = realPosition;
            if (this.pager.outerPageChangeListener != null)
                this.pager.outerPageChangeListener.onPageSelected(realPosition);
        }
    }
}

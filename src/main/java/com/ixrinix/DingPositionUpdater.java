/*
 * Places the like-count bubble over the ding view on the detail screen and records the base view's
 * width. It reads measured sizes and positions, so it gives real values only after layout; before
 * that they read 0.
 */
package com.ixrinix;

import android.view.View;
import android.widget.RelativeLayout;

import com.miraria.R;

class DingPositionUpdater implements Runnable {

    final DecorWallpaperDetail detail;

    DingPositionUpdater(DecorWallpaperDetail detailActivity) {
        this.detail = detailActivity;
    }

    public void run() {
        View dingcount = this.detail.findViewById(R.id.detail_dingcount);
        View mainHolder = this.detail.findViewById(R.id.main_bottom);
        this.detail.baseWidth = this.detail.findViewById(R.id.base).getWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dingcount.getLayoutParams();
        int[] likeLoc = new int[2];
        this.detail.dingView.getLocationInWindow(likeLoc);
        // Horizontal centre of the ding view in window coordinates: an x of 300 and a width of 80
        // give a left margin of 340.
        lp.leftMargin = likeLoc[0] + (this.detail.dingView.getWidth() / 2);
        // Lifts the bubble by the ding-height dimension above the ding view's content top, e.g.
        // top 20 + holder top 1000 - 60 + padding 10 = 970.
        lp.topMargin = ((this.detail.dingView.getTop() + mainHolder.getTop()) - this.detail.resources.getDimensionPixelSize(R.dimen.decor_detail_ding_height)) + this.detail.dingView.getPaddingTop();
        dingcount.setLayoutParams(lp);
    }
}

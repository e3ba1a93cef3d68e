/*
 * Moves the ding count label so it sits over the ding button, computing its margins from the
 * button's measured position.
 */
package com.ixrinix;

import android.view.View;
import android.widget.RelativeLayout;

import com.miraria.R;

class DingPositionRunnable implements Runnable {
    final DecorDetail detail;

    DingPositionRunnable(DecorDetail decorDetail) {
        detail = decorDetail;
    }

    @Override
    public void run() {
        View addCount = detail.findViewById(R.id.detail_dingcount);
        View main = detail.findViewById(R.id.main_bottom);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) addCount.getLayoutParams();
        int[] pos = new int[2];
        detail.dingView.getLocationInWindow(pos);
        // Example: a button at window x 100 and 40 px wide gives a left margin of 120, the
        // button's horizontal centre.
        p.leftMargin = pos[0] + detail.dingView.getWidth() / 2;
        // The top margin is the button's top within main_bottom, raised by the ding height
        // dimension and lowered by the button's top padding.
        p.topMargin = main.getTop() + detail.dingView.getTop() - detail.resources.getDimensionPixelSize(R.dimen.decor_detail_ding_height) + detail.dingView.getPaddingTop();
        addCount.setLayoutParams(p);
    }
}

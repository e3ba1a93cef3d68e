/*
 * Click listener that passes the DecorCenter to onContextDetached of the page at the current tab,
 * ignoring pages that are not BaseFragment; for StyleDiy this opens the upload dialog.
 */
package com.ixrinix;

import android.support.v4.app.Fragment;
import android.view.View;

class SecondFragmentClickListener implements View.OnClickListener {
    final DecorCenter decorCenter;

    SecondFragmentClickListener(DecorCenter decorCenter) {
        this.decorCenter = decorCenter;
    }

    @Override
    public void onClick(View view) {
        Fragment currentFragment = this.decorCenter.pagerAdapter.getItem(decorCenter.currentTab);
        if (currentFragment == null || !(currentFragment instanceof BaseFragment)) {
            return;
        }
        BaseFragment currentPage = (BaseFragment) currentFragment;
        currentPage.onContextDetached(decorCenter);
    }
}

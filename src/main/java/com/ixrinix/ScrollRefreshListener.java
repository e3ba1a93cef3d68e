package com.ixrinix;

import android.widget.ScrollView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * Only pull down does anything; for other users' profiles the refresh is ended immediately.
 */
class ScrollRefreshListener implements PullToRefreshBase.d<ScrollView> {
    final DecorTaskInfoFragment fragment;
    
    ScrollRefreshListener(DecorTaskInfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void a(PullToRefreshBase<ScrollView> refreshView) {
        Setting.onRefresh(this.fragment.context);
        // Only your own profile reloads its login state.
        if (fragment.isSelf) {
            this.fragment.refreshLoginState();
        } else {
            this.fragment.refreshScrollView.p();
        }
    }

    @Override
    public void b(PullToRefreshBase<ScrollView> refreshView) {
        
    }
}

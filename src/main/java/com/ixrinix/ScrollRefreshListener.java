/*
 * Pull handler for the info fragment's scroll view. Pulling down hides the keyboard and, on the
 * user's own profile, refreshes the login state; pulling up does nothing.
 */
package com.ixrinix;

import android.widget.ScrollView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    final DecorTaskInfoFragment fragment;
    
    ScrollRefreshListener(DecorTaskInfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        Setting.hideInputMethod(this.fragment.context);
        if (fragment.isSelf) {
            this.fragment.refreshLoginState();
        } else {
            // For another user's profile nothing is reloaded, so the refresh indicator is stopped
            // at once.
            this.fragment.refreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        
    }
}

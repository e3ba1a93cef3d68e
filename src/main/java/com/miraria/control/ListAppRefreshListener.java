/*
 * Maps pull gestures on the list to fragment loads: pull-down reloads from the start, and pull-up
 * loads more.
 */
package com.miraria.control;

import android.widget.ListView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class ListAppRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final RecommendListAppFragment fragment;

    ListAppRefreshListener(RecommendListAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        // The page index is reset to 0 before the load so that a pull-down starts from the first
        // page; pull-up leaves it unchanged.
        fragment.pageIndex = 0;
        fragment.loadData(false, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        fragment.loadData(false, false);
    }
}

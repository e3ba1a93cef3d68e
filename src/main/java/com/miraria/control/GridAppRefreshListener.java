/*
 * Maps the grid's pull gestures to fragment loads: pulling down calls loadData(false, true) and
 * pulling up calls loadData(false, false).
 */
package com.miraria.control;

import android.widget.ScrollView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class GridAppRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    final RecommendGridAppFragment fragment;

    GridAppRefreshListener(RecommendGridAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> view) {
        fragment.loadData(false, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> view) {
        fragment.loadData(false, false);
    }
}

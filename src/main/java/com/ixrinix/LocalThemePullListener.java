/*
 * Both pull gestures call Setting.hideInputMethod; only pulling down reloads the local themes,
 * through loadData(true).
 */
package com.ixrinix;

import android.widget.GridView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * 本地主题下拉刷新监听器
 */
class LocalThemePullListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final DecorThemeLocalFragment fragment;

    LocalThemePullListener(DecorThemeLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        Setting.hideInputMethod(fragment.context);
        fragment.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-up requests no data.
        Setting.hideInputMethod(fragment.context);
    }
}

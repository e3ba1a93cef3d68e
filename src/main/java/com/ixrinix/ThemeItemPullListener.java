/*
 * Both pull gestures call Setting.hideInputMethod; pull down then calls loadData(false), and pull
 * up calls loadMore(false).
 */
package com.ixrinix;

import android.widget.GridView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * 主题列表下拉刷新监听器
 */
class ThemeItemPullListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final DecorThemeItemFragment fragment;

    ThemeItemPullListener(DecorThemeItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        Setting.hideInputMethod(fragment.context);
        fragment.loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        Setting.hideInputMethod(fragment.context);
        fragment.loadMore(false);
    }
}

/*
 * Pull down resets the page to 0 and reloads; pull up calls loadData with the page counter left as
 * it is.
 */
package com.ixrinix;

import android.widget.ListView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * 大神列表下拉刷新监听器
 */
class MasterThemePullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DecorThemeMasterFrament fragment;

    MasterThemePullListener(DecorThemeMasterFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page must be 0 before loadData runs, so that MasterThemeDataCallback clears the old
        // items on success.
        fragment.page = 0;
        Setting.hideInputMethod(fragment.context);
        fragment.loadData(false, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Setting.hideInputMethod(fragment.context);
        fragment.loadData(false, false);
    }
}

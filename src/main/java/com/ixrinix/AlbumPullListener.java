package com.ixrinix;

import android.widget.GridView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * 专辑列表下拉刷新监听器
 */
class AlbumPullListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final DecorThemeAlbumFragment fragment;

    AlbumPullListener(DecorThemeAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull down reloads from the start and pull up loads the next page. Both first call
        // Setting.hideInputMethod with the fragment context.
        Setting.hideInputMethod(fragment.context);
        fragment.loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        Setting.hideInputMethod(fragment.context);
        fragment.loadMore(false);
    }
}

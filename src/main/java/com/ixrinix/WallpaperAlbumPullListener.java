package com.ixrinix;

import android.widget.GridView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * 壁纸专辑列表下拉刷新监听器
 */
class WallpaperAlbumPullListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final DecorWallpaperAlbumFragment fragment;

    WallpaperAlbumPullListener(DecorWallpaperAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull down refreshes the list and pull up loads the next page. Both first call
        // Setting.hideInputMethod.
        Setting.hideInputMethod(fragment.context);
        fragment.loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        Setting.hideInputMethod(fragment.context);
        fragment.loadMore(false);
    }
}

/*
 * Pull-to-refresh handler for a wallpaper category grid: pulling down reloads from the start,
 * pulling up loads the next page, and both hide the keyboard first.
 */
package com.ixrinix;

import android.widget.GridView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class WallpaperItemRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

    final DecorWallpaperItemFragment fragment;

    WallpaperItemRefreshListener(DecorWallpaperItemFragment decorWallpaperItemFragment) {
        this.fragment = decorWallpaperItemFragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        Setting.hideInputMethod(this.fragment.context);
        this.fragment.refresh(false);
    }

    public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        Setting.hideInputMethod(this.fragment.context);
        this.fragment.loadMore(false);
    }
}

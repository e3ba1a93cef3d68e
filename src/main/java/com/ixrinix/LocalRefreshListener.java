/*
 * Pull-to-refresh handler for the local wallpaper grid: pulling down hides the keyboard and
 * reloads the list with refresh(false), while pulling up only hides the keyboard and loads nothing
 * more.
 */
package com.ixrinix;

import android.widget.GridView;

import com.miraria.mobiletool.Setting;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

class LocalRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

    final DecorWallpaperLocalFragment fragment;

    LocalRefreshListener(DecorWallpaperLocalFragment decorWallpaperLocalFragment) {
        this.fragment = decorWallpaperLocalFragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        Setting.hideInputMethod(this.fragment.context);
        this.fragment.refresh(false);
    }

    public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        Setting.hideInputMethod(this.fragment.context);
    }
}

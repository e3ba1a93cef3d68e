/*
 * Handles each page of wallpaper albums: it parses the reply as "wallpaper" albums, appends them
 * and advances paging, then marks the request finished when the call ends. A null reply or a
 * failure adds nothing.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class WallpaperListCallback implements NetworkUtils.NetworkCallback<XmlDom> {

    final DecorWallpaperAlbumFragment fragment;

    WallpaperListCallback(DecorWallpaperAlbumFragment fragment) {
        this.fragment = fragment;
    }

    public void onStart(String url) {
    }

    public void onFinish(String url) {
        // Set before onRequestFinished, so that call sees the request as done.
        this.fragment.requestFinished = true;
        this.fragment.onRequestFinished(Boolean.valueOf(true));
    }

    public void onSuccess(XmlDom dom, String url) {
        parseWallpapers(dom);
    }

    public void onFailure(NetworkUtils.NetworkFialEnum networkFialEnum, String url, String title) {
    }

    private void parseWallpapers(XmlDom dom) {
        if (dom != null) {
            ArrayList<DecorCenter.AlbumInfo> albumInfoList = new ArrayList<>();
            DecorCenter.DecorHelper.parseAlbumList(dom, albumInfoList, "wallpaper");
            // A short page means there is nothing more to load
            if (albumInfoList.size() < this.fragment.pageSize) {
                // With fewer albums than pageSize only pull-down stays enabled, so 7 of 10 ends
                // paging; a full page advances pageIndex instead.
                this.fragment.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                DecorWallpaperAlbumFragment decorWallpaperAlbumFragment = this.fragment;
                decorWallpaperAlbumFragment.pageIndex++;
            }
            // Albums are appended before the adapter is told, so the grid redraws with them
            // included.
            this.fragment.appendItems(albumInfoList);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}

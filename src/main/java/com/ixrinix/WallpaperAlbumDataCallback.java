/*
 * Fills a wallpaper album grid from an XML reply. It parses albums with the category "wallpaper"
 * into fragment.albums, then either advances the page or limits pulls to the top, and redraws the
 * adapter. onFinish sets loadFailed and calls notifyLoadFinished(true).
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * 壁纸专辑数据回调处理器
 */
class WallpaperAlbumDataCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorWallpaperAlbumFragment fragment;

    WallpaperAlbumDataCallback(DecorWallpaperAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(String url) {
        // 开始请求
    }

    @Override
    public void onFinish(String errorMessage) {
        fragment.loadFailed = true;
        fragment.notifyLoadFinished(true);
    }

    @Override
    public void onSuccess(XmlDom xmlDom, String content) {
        handleResult(xmlDom);
    }

    /**
     * 处理xml数据
     */
    private void handleResult(XmlDom xmlDom) {
        // A null reply changes nothing.
        if (xmlDom != null) {
            DecorCenter.DecorHelper.parseAlbumList(xmlDom, fragment.albums, "wallpaper");
            // The comparison uses the size of fragment.albums as a whole after parsing, not a
            // count of the albums this reply added.
            if (fragment.albums.size() < fragment.pageSize) {
                // 如果返回的数据条数小于pageSize,说明已经没有数据了,只允许从顶部刷新
                fragment.pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                // 否则,页码加一,以便加载下一页
                fragment.page++;
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum netFailEnum, String content, String originalContent) {
        // 不处理
    }
}

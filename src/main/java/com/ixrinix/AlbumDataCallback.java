/*
 * Handles the network reply for an album grid, either refreshing the fragment's album list in
 * place or appending a further page to it. A DecorThemeAlbumFragment supplies the append flag and
 * category, and onSuccess parses the XML, then either advances the fragment's page counter or
 * limits pulls to the top, and redraws the adapter. onFinish sets the fragment's loadFailed flag
 * and calls notifyLoadFinished(true).
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 专辑数据回调处理器
 * 处理刷新和加载更多的回调逻辑
 */
class AlbumDataCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorThemeAlbumFragment fragment;
    /**
     * False parses straight into fragment.albums; true parses into a separate list that is handed
     * to appendAlbums.
     */
    private final boolean append;

    private final String category;

    AlbumDataCallback(DecorThemeAlbumFragment fragment, boolean append, String category) {
        this.fragment = fragment;
        this.append = append;
        this.category = category;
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
    public void onSuccess(XmlDom dom, String originalResponse) {
        if (dom != null) {
            if (!append) {
                // 刷新模式
                DecorCenter.DecorHelper.parseAlbumList(dom, fragment.albums, category);
                // Refresh measures the whole list, so a refresh that yields 15 albums with
                // pageSize 20 turns off pull-up loading.
                if (fragment.albums.size() < fragment.pageSize) {
                    // 如果返回的数据条数小于pageSize,说明已经没有数据了,只允许从顶部刷新
                    fragment.pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // 否则,页码加一,以便加载下一页
                    fragment.page++;
                }
                fragment.adapter.notifyDataSetChanged();
            } else {
                // 加载更多模式
                ArrayList<DecorCenter.AlbumInfo> albums = new ArrayList<>();
                DecorCenter.DecorHelper.parseAlbumList(dom, albums, category);
                // Append measures only the new page: 20 new albums with pageSize 20 advance the
                // page, while 7 turn off pull-up.
                if (albums.size() < fragment.pageSize) {
                    fragment.pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    fragment.page++;
                }
                fragment.appendAlbums(albums);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum netFailEnum, String content, String originalContent) {
        // 不处理
    }
}

/*
 * Handles one page of album search results. The albums are parsed with the search keyword, added
 * to the fragment and handed to updatePager. onFinish marks the albums loaded and reports
 * completion with true.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;

/**
 * 搜索结果分页回调
 */
class DecorSearchPageCallback implements NetworkUtils.NetworkCallback<XmlDom>
{
    final DecorSearchFragment fragment;
    private final String keyword;

    DecorSearchPageCallback(final DecorSearchFragment fragment,final String keyword)
    {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void onStart(final String url)
    {
    }

    @Override
    public void onFinish(final String url)
    {
        fragment.albumsLoaded = true;
        fragment.onLoadComplete(true);
    }

    @Override
    public void onSuccess(final XmlDom doc, final String url)
    {
        if (doc != null)
        {
            ArrayList<DecorCenter.AlbumInfo> list = new ArrayList<>();
            DecorCenter.DecorHelper.parseAlbumList(doc, list ,keyword);
            // An empty page changes nothing, so the results already shown stay visible.
            if (list != null&&list.size() != 0)
            {
                // 第一页时清空旧结果
                if (fragment.pageIndex == 0)
                {
                    // Clearing happens only after a non-empty first page has arrived, so a reload
                    // that returns nothing keeps the old results.
                    fragment.albumViews.clear();
                    fragment.albums.clear();
                }
                // addAlbums receives the new list before updatePager is given the same entries.
                fragment.addAlbums(list);
                fragment.updatePager(list);
            }
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum errorCode, String reason, String url) {
    }
}

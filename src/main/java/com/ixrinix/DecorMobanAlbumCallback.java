/*
 * Loads the carousel album list for the template section. Each reply builds a new
 * AlbumPagerAdapter, sized by albumWidth and albumHeight, that replaces the old one. onFinish sets
 * albumLoaded and calls checkLoadFinished, as the title and subtitle callbacks do with their own
 * flags.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;

/**
 * 模板专列渲染回调
 */
class DecorMobanAlbumCallback implements NetworkUtils.NetworkCallback<XmlDom>
{
    final DecorMobanFragment fragment;

    DecorMobanAlbumCallback(final DecorMobanFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStart(final String url)
    {
    }

    @Override
    public void onFinish(final String url)
    {
        fragment.albumLoaded = true;
        fragment.checkLoadFinished();
    }

    @Override
    public void onSuccess(final XmlDom xmls, final String url)
    {
        if (xmls != null)
        {
            ArrayList<DecorCenter.AlbumInfo> local = new ArrayList<>();
            DecorCenter.DecorHelper.parseAlbumList(xmls, local, null);
            fragment.albumAdapter = new DecorCenter.AlbumPagerAdapter(fragment.context, local, fragment.albumWidth, fragment.albumHeight);
            // The adapter is set before the indicator is bound to the pager, and auto-slide starts
            // only after both are in place.
            fragment.albumPager.setAdapter(fragment.albumAdapter);
            fragment.indicator.setViewPager(fragment.albumPager);
            fragment.startAutoSlide();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum errorCode, String reason, String url) {
    }
}

/*
 * Handles the first or refreshed load of the online font list. The reply is parsed into a fresh
 * list, paging state is set, and the list is passed to updateFonts. onFinish marks the fragment
 * loaded and reports completion with false, where the append callback passes true.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 在线字体列表请求回调，解析结果后交给fragment
 */
class DecorFontLoadCallback implements NetworkUtils.NetworkCallback<XmlDom>
{
    final DecorFontFragment fragment;

    DecorFontLoadCallback(final DecorFontFragment fragment)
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
        fragment.loaded = true;
        fragment.onLoadComplete(false);
    }

    @Override
    public void onSuccess(final XmlDom xmls, final String url)
    {
        appendList(xmls);
    }

    private void appendList(final XmlDom xmls)
    {
        if (xmls != null)
        {
            // A separate list lets the page size be counted before the fragment's own data is
            // touched.
            ArrayList<DecorCenter.ThemeInfo> local = new ArrayList<>();
            DecorCenter.DecorHelper.parseFonts(xmls, local);
            // Fewer items than pageSize leaves only pull-down enabled, while a full page advances
            // pageIndex; for example, 20 of 20 moves it from 0 to 1.
            if (local.size() < fragment.pageSize)
            {
                fragment.refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else
            {
                fragment.pageIndex+=1;
            }
            fragment.updateFonts(local);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum errorCode, String reason, String url) {
    }
}

/*
 * Fills the template section's subtitle row. parseThemeList writes themes into subtitleThemes and
 * returns a title. The bar's title changes only when that title is non-null, but the adapter is
 * notified on every non-null reply. onFinish sets subtitleLoaded and calls checkLoadFinished.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

/**
 * 模板副标题渲染回调
 */
class DecorMobanSubtitleCallback implements NetworkUtils.NetworkCallback<XmlDom>
{
    final DecorMobanFragment fragment;

    DecorMobanSubtitleCallback(final DecorMobanFragment fragment)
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
        fragment.subtitleLoaded = true;
        fragment.checkLoadFinished();
    }

    @Override
    public void onSuccess(final XmlDom xmls, final String url)
    {
        if (xmls != null)
        {
            String ding = DecorCenter.DecorHelper.parseThemeList(xmls,fragment.subtitleThemes);
            if (ding != null)
            {
                fragment.subtitleBar.setTitle(ding);
            }
            fragment.subtitleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum errorCode, String reason, String url) {
    }
}

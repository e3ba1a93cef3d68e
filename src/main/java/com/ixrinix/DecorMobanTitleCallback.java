/*
 * Fills the template section's title row. parseThemeList writes themes into titleThemes and
 * returns a title. The bar's title changes only when that title is non-null, but the adapter is
 * notified on every non-null reply. onFinish sets titleLoaded and calls checkLoadFinished.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

/**
 * 模板标题渲染回调
 */
class DecorMobanTitleCallback implements NetworkUtils.NetworkCallback<XmlDom>
{
    final DecorMobanFragment fragment;

    DecorMobanTitleCallback(final DecorMobanFragment fragment)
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
        fragment.titleLoaded = true;
        fragment.checkLoadFinished();
    }

    @Override
    public void onSuccess(final XmlDom xmls, final String url)
    {
        if (xmls != null)
        {
            String ding = DecorCenter.DecorHelper.parseThemeList(xmls,fragment.titleThemes);
            if (ding != null)
            {
                fragment.titleBar.setTitle(ding);
            }
            fragment.titleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum errorCode, String reason, String url) {
    }
}

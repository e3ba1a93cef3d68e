/*
 * Handles the keyword-list reply for the search screen. The keywords are parsed into the
 * fragment's keywords list and shown with showKeywords. onFinish sets keywordsLoaded and reports
 * completion with true.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

/**
 * 搜索关键词解析回调
 */
class DecorSearchResultCallback implements NetworkUtils.NetworkCallback<XmlDom>
{
    final DecorSearchFragment fragment;

    DecorSearchResultCallback(final DecorSearchFragment fragment)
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
        fragment.keywordsLoaded = true;
        fragment.onLoadComplete(true);
    }

    @Override
    public void onSuccess(final XmlDom xmls, final String url)
    {
        appendResults(xmls);
    }

    private void appendResults(final XmlDom xmls)
    {
        // A null reply leaves both the keyword list and its display unchanged.
        if (xmls != null && xmls != null)
        {
            DecorCenter.DecorHelper.parseKeywords(xmls, fragment.keywords);
            fragment.showKeywords();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum errorCode, String reason, String url) {

    }
}

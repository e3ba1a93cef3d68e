/*
 * Receives the reply for the master list: onSuccess hands the XML to fragment.handleResponse, and
 * onFinish ends the pull-to-refresh animation.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

/**
 * 大神列表数据回调处理器
 */
class MasterThemeDataCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorThemeMasterFrament fragment;

    MasterThemeDataCallback(DecorThemeMasterFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(XmlDom xmlDom, String content) {
        // On page 0 the old items are cleared first, so a refresh replaces the list while later
        // pages append to it.
        if (fragment.page == 0) {
            if (fragment.items != null) {
                fragment.items.clear();
            }
        }
        fragment.handleResponse(xmlDom);
    }

    @Override
    public void onFinish(String errorMessage) {
        fragment.loader.onRefreshComplete();
    }

    @Override
    public void onStart(String url) {
        // 不处理
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum netFailEnum, String content, String originalContent) {
        // 不处理
    }
}

/*
 * Handles a font page added onto the online font list. The results go into the fragment's fonts
 * list and the paging state is updated. onFinish marks the fragment loaded and reports completion
 * with true.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * 在线字体列表请求回调，结果直接追加到字体列表
 */
class DecorFontAppendCallback implements NetworkUtils.NetworkCallback<XmlDom>
{
    final DecorFontFragment fragment;

    DecorFontAppendCallback(DecorFontFragment decorFontFragment)
    {
        fragment = decorFontFragment;
    }

    @Override
    public void onStart(final String url) {
    }

    @Override
    public void onFinish(final String url)
    {
        fragment.loaded = true;
        fragment.onLoadComplete(true);
    }

    @Override
    public void onSuccess(final XmlDom xmls, final String url)
    {
        appendPage(xmls);
    }

    private void appendPage(final XmlDom xmls)
    {
        if (xmls != null)
        {
            // parseFonts clears the shared list before it fills it, so the size check below
            // counts this page only.
            DecorCenter.DecorHelper.parseFonts(xmls,fragment.fonts);
            // A page shorter than pageSize is taken as the last one, so only pull-down stays
            // enabled. For example, with pageSize 20, a 12-item page stops paging, while a 20-item
            // page moves pageIndex on by one.
            if (fragment.fonts.size() < fragment.pageSize)
            {
                fragment.refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else
            {
                fragment.pageIndex+=1;
            }
            // The grid is notified after both the list and the paging state have changed.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum errorCode, String reason, String url) {
    }
}

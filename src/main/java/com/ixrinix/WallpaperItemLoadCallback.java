/*
 * Handles each page of wallpapers loaded for a category fragment: it parses the reply, appends the
 * entries and advances paging, and it marks the request finished once the call ends. Failures and
 * null replies add nothing, so the list stays as it was.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class WallpaperItemLoadCallback implements NetworkUtils.NetworkCallback<XmlDom> {

    final DecorWallpaperItemFragment fragment;

    WallpaperItemLoadCallback(DecorWallpaperItemFragment decorWallpaperItemFragment) {
        this.fragment = decorWallpaperItemFragment;
    }

    public void onStart(String url) {
    }

    public void onFinish(String url) {
        // The flag is set before onRequestFinished, so that call already sees the request as done.
        this.fragment.requestFinished = true;
        this.fragment.onRequestFinished(Boolean.valueOf(true));
    }

    public void onSuccess(XmlDom dom, String url) {
        parseItems(dom);
    }

    public void onFailure(NetworkUtils.NetworkFialEnum networkFialEnum, String url, String title) {
    }

    private void parseItems(XmlDom dom) {
        if (dom != null) {
            ArrayList<DecorCenter.FontInfo> fontInfoList = new ArrayList<>();
            DecorCenter.DecorHelper.parseWallpapers(dom, fontInfoList, this.fragment.categoryId, this.fragment.categoryName);
            // A short page means there is nothing more to load
            if (fontInfoList.size() < this.fragment.pageSize) {
                // With a pageSize of 20 and 12 results, pull-up loading is switched off and
                // pageIndex stays the same; 20 results advance pageIndex so the next load asks for
                // the following page.
                this.fragment.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                DecorWallpaperItemFragment decorWallpaperItemFragment = this.fragment;
                decorWallpaperItemFragment.pageIndex++;
            }
            // Entries are appended even on a short page, so the last partial page is still shown.
            this.fragment.appendItems(fontInfoList);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}

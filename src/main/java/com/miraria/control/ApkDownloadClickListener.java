/*
 * Each click calls startDownloadIfNeeded for the bound result item's path, with the search center
 * as context and an empty second argument.
 */
package com.miraria.control;

import android.view.View;

import com.velneno.download.DownloadUtil;
import com.miraria.data.ResultItem;

class ApkDownloadClickListener implements View.OnClickListener {
    final NewSearchCenter searchCenter;

    ApkDownloadClickListener(NewSearchCenter searchCenter, ResultItem item) {
        this.searchCenter = searchCenter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DownloadUtil.startDownloadIfNeeded(this.item.getPath(), "", true, this.searchCenter);
    }

    private final ResultItem item;
}

/*
 * On click, a path ending in .apk, compared case-insensitively, shows the download confirmation
 * dialog. Any other path opens as a link through ActivityLauncher.
 */
package com.miraria.control;

import android.view.View;

import com.velneno.download.DownloadUtil;
import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.data.ResultItem;

class DownloadClickListener implements View.OnClickListener {
    final NewSearchCenter searchCenter;

    DownloadClickListener(NewSearchCenter searchCenter, ResultItem item) {
        this.searchCenter = searchCenter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Lower-casing lets a path ending in .APK take the download branch too.
        if (this.item.getPath().toLowerCase().endsWith(".apk")) {
            DownloadUtil.showConfirmDialog(this.item.getPath(), this.searchCenter);
        } else {
            ActivityLauncher.openLink(this.searchCenter, this.item.getPath());
        }
    }

    private final ResultItem item;
}

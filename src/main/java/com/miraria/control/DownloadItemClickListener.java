/*
 * On click, an .apk path in any letter case gets startDownloadIfNeeded and then the confirmation
 * dialog. Any other path opens as a link.
 */
package com.miraria.control;

import android.view.View;

import com.velneno.download.DownloadUtil;
import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.data.ResultItem;

class DownloadItemClickListener implements View.OnClickListener {
    final NewSearchCenter searchCenter;

    DownloadItemClickListener(NewSearchCenter searchCenter, ResultItem item) {
        this.searchCenter = searchCenter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        if (this.item.getPath().toLowerCase().endsWith(".apk")) {
            // The download call runs on the click itself, before the dialog appears.
            DownloadUtil.startDownloadIfNeeded(this.item.getPath(), "", true, this.searchCenter);
            DownloadUtil.showConfirmDialog(this.item.getPath(), this.searchCenter);
        } else {
            ActivityLauncher.openLink(this.searchCenter, this.item.getPath());
        }
    }

    private final ResultItem item;
}

/*
 * Touch-driven version of the download routing. On press-down, an .apk path in any letter case
 * gets startDownloadIfNeeded and then the confirmation dialog, and any other path opens as a link.
 */
package com.miraria.control;

import android.view.MotionEvent;
import android.view.View;

import com.velneno.download.DownloadUtil;
import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.data.ResultItem;

class DownloadTouchListener implements View.OnTouchListener {
    final NewSearchCenter searchCenter;

    DownloadTouchListener(NewSearchCenter searchCenter, ResultItem item) {
        this.searchCenter = searchCenter;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            if (this.item.getPath().toLowerCase().endsWith(".apk")) {
                DownloadUtil.startDownloadIfNeeded(this.item.getPath(), "", true, this.searchCenter);
                DownloadUtil.showConfirmDialog(this.item.getPath(), this.searchCenter);
            } else {
                ActivityLauncher.openLink(this.searchCenter, this.item.getPath());
            }
        }
        // Returning true consumes every event, so the view's own touch and click handling never
        // run.
        return true;
    }

    private final ResultItem item;
}

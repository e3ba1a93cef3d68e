/*
 * Confirm handler from DownloadUtil.showConfirmDialog that reruns startDownloadIfNeeded for the
 * stored name with an empty type and bindService true, so the progress-dialog path is used.
 */
package com.velneno.download;

import android.content.Context;
import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    private final String name;
    private final Context context;

    RetryClickListener(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogP, int buttonP) {
        DownloadUtil.startDownloadIfNeeded(name, "", true,
                context);
    }
}

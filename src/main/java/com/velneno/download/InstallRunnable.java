/*
 * Delayed task that DownloadCallbackRelay posts to mainHandler 500 ms after a completed start
 * event. It opens the finished download through DownloadUtil.openFile and skips a null info.
 */
package com.velneno.download;

import android.content.Context;

class InstallRunnable implements Runnable {
    final DownloadCallbackRelay parent;
    private final DownloadInfo info;
    private final Context context;

    InstallRunnable(DownloadCallbackRelay parent, DownloadInfo info, Context context) {
        this.parent = parent;
        this.info = info;
        this.context = context;
    }

    @Override
    public void run() {
        if (info != null) {
            DownloadUtil.openFile(info, context);
        }
    }
}

/*
 * Service connection for the dialog-showing download path, created by DownloadUtil.downloadBound.
 * On connect it publishes the service into DownloadUtil.downloadService. It then registers a
 * DownloadCallbackRelay carrying this connection's URL, listener and install flag. Finally it
 * starts the download and schedules the download window.
 */
package com.velneno.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadServiceConnection2 implements ServiceConnection {
    private final String url;
    private final String type;
    private final Context context;
    private final boolean bindService;
    private final DownloadTask.DownloadListener2 listener;
    private final boolean install;

    DownloadServiceConnection2(String url, String type, Context context, boolean bindService, DownloadTask.DownloadListener2 listener, boolean install) {
        this.url = url;
        this.type = type;
        this.context = context;
        this.bindService = bindService;
        this.listener = listener;
        this.install = install;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a DownLoadService.DownloadBinder, so this connection only fits that
        // service's binding.
        DownloadUtil.downloadService = ((DownLoadService.DownloadBinder) service)
                .getService();
        DownloadUtil.downloadService.addListener(new DownloadCallbackRelay(this, listener, url, context, install));
        // A null url only registers the relay and starts nothing.
        if (url != null) {
            DownloadUtil.startDownloadService(url, type, context, bindService);
            DownloadUtil.showDownloadWnd(context);
        }
    }
}

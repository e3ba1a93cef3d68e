/*
 * Relays DownLoadService callbacks on the dialog-showing download path to an optional caller
 * listener. Along the way it manages the progress dialog and service binding held in
 * DownloadUtil's static fields. Status and start events reach the listener only when their URL
 * equals the one this relay was built with. Progress events are forwarded for any non-null URL.
 */
package com.velneno.download;

import android.content.Context;

import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

class DownloadCallbackRelay implements DownloadTask.DownloadListener2 {
    final DownloadServiceConnection2 parent;
    private final DownloadTask.DownloadListener2 listener;
    private final String url;
    private final Context context;
    private final boolean install;

    DownloadCallbackRelay(DownloadServiceConnection2 parent, DownloadTask.DownloadListener2 listener, String url, Context context, boolean install) {
        this.parent = parent;
        this.listener = listener;
        this.url = url;
        this.context = context;
        this.install = install;
    }

    @Override
    public void onProgress(String urlStringP, String pathP, String titleP, int uniqueId) {
        // The dialog text is pathP + "/" + titleP, e.g. "dl" and "a.apk" give "dl/a.apk".
        if (DownloadUtil.progressDialog != null) {
            DownloadUtil.progressDialog.setText(pathP + "/" + titleP);
        }
        if (urlStringP != null && listener != null) {
            listener.onProgress(urlStringP, pathP, titleP, uniqueId);
        }
    }

    @Override
    public void onStatusChanged(String urlStringP, String uniqueId, String type) {
        if (url != null && url.equals(urlStringP) && listener != null) {
            listener.onStatusChanged(urlStringP, uniqueId, type);
        }
        // If the network is down, any status change drops the shared dialog and shows the
        // net_error toast, whatever URL it concerns.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            DownloadUtil.release();
            ToastHelper.showLongToast(R.string.net_error);
        }
    }

    @Override
    public void onStart(String urlStringP, String titleP) {
        if (url != null && url.equals(urlStringP) && listener != null) {
            listener.onStart(urlStringP, titleP);
        }
        if (DownloadUtil.downloadService != null) {
            DownloadInfo info = DownLoadService.tasks.get(urlStringP);
            int count = DownloadUtil.downloadService.getTaskCount();
            // The dialog and binding are torn down only when the service reports one task or none;
            // while more tasks are queued they stay.
            if (count <= 1) {
                if (DownloadUtil.progressDialog != null) {
                    DownloadUtil.progressDialog.dismiss();
                    DownloadUtil.progressDialog = null;
                    // Unbind failures are ignored and downloadConnection is cleared regardless, so
                    // the next downloadBound call creates a new dialog and rebinds.
                    try {
                        DownloadUtil.downloadService
                                .unbindService(DownloadUtil.downloadConnection);
                    } catch (Exception e) {
                    }
                    DownloadUtil.downloadConnection = null;
                }
            }

            if (info != null) {
                // A completed task is opened 500 ms later only when install was requested; URLs
                // missing from DownLoadService.tasks are skipped.
                if (info.isCompleted() && install) {
                    DownloadUtil.mainHandler.postDelayed(new InstallRunnable(this, info, context), 500);
                }
            }
        }
    }
}

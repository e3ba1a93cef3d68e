/*
 * Forwards each WebView download to the owning BrowserView and passes only the URL, dropping the
 * other details.
 */
package com.miraria.control;

import android.webkit.DownloadListener;

class BrowserDownloadListener implements DownloadListener {
    final BrowserView browserView;

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength){
        browserView.startDownload(url);
    }

    BrowserDownloadListener(BrowserView browserView) {
        super();
        this.browserView = browserView;
    }

}

/*
 * Runs load-end and timeout messages for a BrowserView on its constructing thread.
 */
package com.miraria.control;

import android.os.Handler;
import android.os.Message;

class BrowserHandler extends Handler {

    public void handleMessage(Message msg) {
        switch (msg.what) {
        // What 1 arrives from load errors and from postUrl's delayed timeout, and both report the
        // load as ended.
        case 1:
            if (browserView.pageListener != null)
            {
                browserView.pageListener.onPageLoaded(null, null);
            }
            break;
        default:
            browserView.webView.loadUrl("file:///android_asset/404.html");
        }
    }

    final BrowserView browserView;

    BrowserHandler(BrowserView browserView) {
        super();
        this.browserView = browserView;
    }
}

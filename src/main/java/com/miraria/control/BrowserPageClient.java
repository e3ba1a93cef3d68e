/*
 * Tracks page loading for a BrowserView. It shows the progress bar when a link is followed and
 * hides it when a page finishes. It reports finished pages to the page listener and the finish
 * callback, and turns load errors into a what-1 message to timeoutHandler.
 */
package com.miraria.control;

import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserPageClient extends WebViewClient {
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Host lookup failures and all other errors take the same path: stop, blank the view, and
        // post what 1 so BrowserHandler ends the load.
        if(ERROR_HOST_LOOKUP == errorCode){
            view.stopLoading();
            view.clearView();
            Message m = browserView.timeoutHandler.obtainMessage();//在消息队列中获取一消息
            m.what = 1;
            browserView.timeoutHandler.sendMessage(m);//发送指定消息
        }
        else{
            view.stopLoading();
            view.clearView();
            Message m = browserView.timeoutHandler.obtainMessage();//在消息队列中获取一消息
            m.what = 1;
            browserView.timeoutHandler.sendMessage(m);//发送指定消息
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        browserView.progressBar.setVisibility(View.VISIBLE);

        // False lets the WebView load the URL itself; this method only reveals the bar.
        return false;
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling on any certificate error keeps such pages from loading.
        handler.cancel();
    }

    public void onPageFinished(WebView view, String url) {
        if (browserView.pageListener != null)
        {
            browserView.pageListener.onPageLoaded(view, url);
        }
        
        browserView.webSettings.setBlockNetworkImage(false);
        browserView.progressBar.setVisibility(View.INVISIBLE);

        {
            // The finish callback hears the URL after the page listener has been told.
            EventPool.EventDispatcher dispatcher = new EventPool().new EventDispatcher();
            dispatcher.setCallback(browserView.finishEvent);
            dispatcher.dispatch(url);
        }
        
        super.onPageFinished(view, url);
    }

    final BrowserView browserView;

    BrowserPageClient(BrowserView browserView) {
        super();
        this.browserView = browserView;
    }
}

/*
 * Hosts a SwipeWebView at full size with a thin progress bar along its bottom edge, and wires in
 * page, chrome and download clients. Those clients share this view's package fields: progressBar,
 * pageListener, timeoutHandler, cmdEvent and finishEvent. Every load goes through postUrl. The
 * first load tells the page listener onPageLoading and arms a 100-second timeout. onPageLoaded
 * then comes on finish, error, timeout or resetLoading, and resetLoading re-arms the first-load
 * path.
 */
package com.miraria.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

import org.apache.http.util.EncodingUtils;

@TargetApi(8)
public class BrowserView extends AbsoluteLayout {
    /**
     * onPageLoaded gets null view and URL when the end comes from an error, timeout or reset
     * rather than a finished page.
     */
    public interface PageListener {
        void onPageLoaded(WebView view, String url);
        void onPageLoading();
    }

    /**
     * params must hold explicit pixel sizes, because both children are sized and placed from them;
     * loading starts at once.
     */
    public BrowserView(Context context, LayoutParams params, String firstUrl) {
        super(context);

        this.context = context;
        setLayoutParams(params);

        webView = new SwipeWebView(context);

        webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);

        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
        }

        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new BrowserPageClient(BrowserView.this));
        webView.setWebChromeClient(new BrowserChromeClient(BrowserView.this, context));
        webView.setDownloadListener(new BrowserDownloadListener(BrowserView.this));

        webView.requestFocus();

        // The bar is added second and brought to front so it draws over the web content.
        addView(webView, new LayoutParams(params.width, params.height, 0, 0));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-0x5, 0x0, -0x5, 0x0);
        progressBar.setSecondaryProgress(0);

        // The bar's y is height minus bar height, e.g. 800 and 6 give 794, overlapping the
        // WebView's bottom rows.
        addView(progressBar, new LayoutParams(params.width, Setting.progressBarHeight, 0, params.height - Setting.progressBarHeight));
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.bringToFront();

        load(firstUrl);
    }

    //文件相关
    public BrowserView(Context context, LayoutParams params, String firstUrl, boolean isFileMode) {
        super(context);

        this.context = context;
        // DownloadCompleteHandler reads this: when true, finished downloads are opened through
        // ActivityLauncher.
        fileMode = isFileMode;
        setLayoutParams(params);

        webView = new SwipeWebView(context);

        webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);

        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
        }

        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new BrowserPageClient(BrowserView.this));
        webView.setWebChromeClient(new BrowserChromeClient(BrowserView.this, context));
        webView.setDownloadListener(new BrowserDownloadListener(BrowserView.this));

        webView.requestFocus();

        addView(webView, new LayoutParams(params.width, params.height, 0, 0));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-0x5, 0x0, -0x5, 0x0);
        progressBar.setSecondaryProgress(0);

        addView(progressBar, new LayoutParams(params.width, Setting.progressBarHeight, 0, params.height - Setting.progressBarHeight));
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.bringToFront();

        load(firstUrl);
    }

    /**
     * Completion goes to a DownloadCompleteHandler, which reads this view's fileMode and context.
     */
    void startDownload(String url)
    {
        FileDownloader downloader = new FileDownloader(context, url, context.getString(R.string.ex_downloading));
        downloader.setEventListener(new DownloadCompleteHandler(BrowserView.this, new EventPool()));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else{
        	return super.onKeyDown(keyCode, event);
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior
        
    }

    public SwipeWebView webView = null;
    public WebSettings webSettings = null;
    /**
     * setCmdListener and setOnCommand both set this field, so whichever runs last wins.
     */
    EventPool.EventCallback cmdEvent;
    EventPool.EventCallback finishEvent;

    public void setCmdListener(EventPool.EventCallback callback)
    {
        cmdEvent = callback;
    }

    public void setFinishListener(EventPool.EventCallback callback)
    {
        finishEvent = callback;
    }
    
    public void setPageListener(PageListener listener)
    {
        pageListener = listener;
    }

    public void setOnCommand(EventPool.EventCallback event) {
        cmdEvent = event;
    }

    public void load(String url) {
        // An empty url is skipped silently; a null url throws here, outside postUrl's try.
        if (!url.equals("")) {
            postUrl(url);
        }
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    public void postUrl(String url) {
        try {
            if (URLUtil.isNetworkUrl(url)) {
                // the query string is sent as the POST body
                String postData = "";
                if (url.contains("?")) {
                    postData = url.substring(url.indexOf("?") + 1);
                    url = url.substring(0, url.indexOf("?"));
                }
                webView.postUrl(url, EncodingUtils.getBytes(postData, "base64"));
                // Without a page listener, firstLoad stays true and no timeout is armed.
                if (pageListener != null && firstLoad) {
                    pageListener.onPageLoading();
                    timeoutHandler.removeMessages(1);
                    // Clearing first keeps at most one pending timeout, which fires after 100000
                    // ms (100 seconds).
                    timeoutHandler.sendEmptyMessageDelayed(1, 100000);
                    firstLoad = false;
                }
            } else {
                Setting.showMessage(context, context.getString(R.string.UrlIsWrong));
            }
        } catch (Exception e) {
        }
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Re-arms first-load handling, drops any pending timeout and reports the load ended with
     * nulls.
     */
    public void resetLoading() {
        firstLoad = true;
        timeoutHandler.removeMessages(1);
        if (pageListener != null)
        {
            pageListener.onPageLoaded(null, null);
        }
    }

    public boolean fileMode = false;
    /**
     * The handler is created during construction, so its messages run on the thread that built the
     * view.
     */
    Handler timeoutHandler = new BrowserHandler(BrowserView.this);
    boolean firstLoad = true;
    PageListener pageListener;
    Context context;
    public ProgressBar progressBar;
}

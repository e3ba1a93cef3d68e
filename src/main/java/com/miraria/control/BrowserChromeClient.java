/*
 * Replaces the WebView's JavaScript alert and confirm dialogs with MessageDialog, drives the
 * owning BrowserView's progress bar, and dispatches page titles containing "cmd:" as commands.
 * Each button listener holds the JsResult, and the script stays paused until one of them resolves
 * it.
 */
package com.miraria.control;

import android.content.Context;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.miraria.R;

class BrowserChromeClient extends WebChromeClient {

    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        try {
            final MessageDialog dlg = new MessageDialog(context);

            dlg.setTitleText(context.getString(R.string.IeConfirmDlg))
                    .setJsResult(result).setMessageText(message)
                    .setIconId(R.drawable.icon_question)
                    .setConfirmButton(context.getString(R.string.Confirm), new JsAlertOkListener(BrowserChromeClient.this, result))
                    .show();

        } catch (Exception e) {
        }
        // Returning true tells WebView the alert is handled here, so it shows no dialog of its own
        // and waits on the JsResult.
        return true;
    }

    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        try {
            final MessageDialog dlg = new MessageDialog(context);

            dlg.setTitleText(context.getString(R.string.IeSelectDlg))
                    .setJsResult(result).setMessageText(message)
                    .setIconId(R.drawable.icon_question)
                    .setConfirmButton(context.getString(R.string.Confirm), new JsConfirmOkListener(BrowserChromeClient.this, result))
                    .setCancelButton(context.getString(R.string.Cancel), new JsConfirmCancelListener(BrowserChromeClient.this, result))
                    .show();
        } catch (Exception e) {
        }
        return true;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        browserView.progressBar.setProgress(newProgress);
        // At 100 the bar hides; BrowserPageClient shows it again when the next link is followed.
        if (newProgress == 100) {
            browserView.progressBar.setVisibility(View.INVISIBLE);
        }

        super.onProgressChanged(view, newProgress);
    }

    public void onReceivedTitle(WebView view, String title) {
        if (title == null)
            title = "";
        if (title != null){
            // A match anywhere in the title counts, and the whole title is sent to cmdEvent, e.g.
            // "x cmd:back" is dispatched as-is.
            if (title.indexOf("cmd:") != -1 ){
                EventPool.EventDispatcher dispatcher = new EventPool().new EventDispatcher();
                dispatcher.setCallback(browserView.cmdEvent);
                dispatcher.dispatch(title);
            }
        }
        super.onReceivedTitle(view, title);
    }
    
    final BrowserView browserView;
    private final Context context;

    BrowserChromeClient(BrowserView browserView, Context context) {
        super();
        this.browserView = browserView;
        this.context = context;
    }
}

/*
 * Cancel handler for the JavaScript confirm dialog. Cancelling the stored JsResult makes the
 * page's confirm() return false and resumes the script.
 */
package com.miraria.control;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements android.content.DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }

    private final JsResult result;

    final BrowserChromeClient browserChromeClient;

    JsConfirmCancelListener(BrowserChromeClient chromeClient, JsResult result) {
        super();
        browserChromeClient = chromeClient;
        this.result = result;
    }
}

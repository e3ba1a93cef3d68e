/*
 * OK handler for the JavaScript confirm dialog. Confirming the stored JsResult makes the page's
 * confirm() return true and resumes the script.
 */
package com.miraria.control;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements android.content.DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

    private final JsResult result;

    final BrowserChromeClient browserChromeClient;

    JsConfirmOkListener(BrowserChromeClient chromeClient, JsResult result) {
        super();
        browserChromeClient = chromeClient;
        this.result = result;
    }
}

package com.miraria.control;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListenerImpl implements android.content.DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }

    private final JsResult result;

    final BrowserChromeClientImpl browserChromeClient;

    JsConfirmCancelListenerImpl(BrowserChromeClientImpl browserChromeClient2, JsResult jsresult) {
        super();
        browserChromeClient = browserChromeClient2;
        result = jsresult;
    }
}

/*
 * Handles the list screen's retry response. It parses with the same refreshing flag and then
 * always finishes loading, whatever parseResult returns, so no further retry follows.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

class ListAppRetryCallback extends AjaxCallback<XmlDom> {

    final ListAppDataCallback parent;
    private final boolean refreshing;

    ListAppRetryCallback(ListAppDataCallback parent, boolean refreshing) {
        this.parent = parent;
        this.refreshing = refreshing;
    }

    @Override
    public void callback(String url, XmlDom dom, AjaxStatus status) {
        handleRetryResponse(url, dom, status);
    }

    public void handleRetryResponse(String url, XmlDom dom, AjaxStatus status) {
        super.callback(url, dom, status);
        parent.fragment.parseResult(url, dom, status, refreshing);
        parent.fragment.onLoadFinished(refreshing);
    }
}

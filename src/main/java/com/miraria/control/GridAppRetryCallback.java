/*
 * Handles the response to the grid's retry request. Unlike GridAppDataCallback, it ignores what
 * parseResult returns and always finishes loading, so a failed retry sends no further request.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

class GridAppRetryCallback extends AjaxCallback<XmlDom> {

    final GridAppDataCallback parent;
    private final boolean refreshing;

    GridAppRetryCallback(GridAppDataCallback parent, boolean refreshing) {
        this.parent = parent;
        this.refreshing = refreshing;
    }

    @Override
    public void callback(String url, XmlDom dom, AjaxStatus status) {
        handleRetryResponse(url, dom, status);
    }

    public void handleRetryResponse(String url, XmlDom dom, AjaxStatus status) {
        super.callback(url, dom, status);
        (parent.fragment).parseResult(url, dom, status);
        parent.fragment.onLoadFinished(refreshing);
    }
}

package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

/**
 * Follow-up callback for the grid; it parses once and finishes the load whatever the outcome, so
 * no further requests follow.
 */
class GridAppRetryCallback extends AjaxCallback<XmlDom> {

    final GridAppDataCallback parent;
    private final boolean refreshing;

    GridAppRetryCallback(GridAppDataCallback parent, boolean refreshing) {
        this.parent = parent;
        this.refreshing = refreshing;
    }

    @Override
    public void callback(String url, XmlDom arg1, AjaxStatus arg2) {
        handleRetryResponse(url, arg1, arg2);
    }

    public void handleRetryResponse(String url, XmlDom arg1, AjaxStatus arg2) {
        super.callback(url, arg1, arg2);
        (parent.fragment).parseResult(url, arg1, arg2);
        // The finish call runs even when parsing fails, so the refresh indicator always stops.
        parent.fragment.onLoadFinished(refreshing);
    }
}

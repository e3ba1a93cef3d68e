package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

/**
 * Follow-up callback for the list; it always finishes the load after a single parse attempt.
 */
class ListAppRetryCallback extends AjaxCallback<XmlDom> {

    final ListAppDataCallback parent;
    private final boolean refreshing;

    ListAppRetryCallback(ListAppDataCallback parent, boolean refreshing) {
        this.parent = parent;
        this.refreshing = refreshing;
    }

    @Override
    public void callback(String url, XmlDom arg1, AjaxStatus arg2) {
        handleRetryResponse(url, arg1, arg2);
    }

    public void handleRetryResponse(String url, XmlDom arg1, AjaxStatus arg2) {
        super.callback(url, arg1, arg2);
        parent.fragment.parseResult(url, arg1, arg2, refreshing);
        // The load finishes even when parsing failed, so the indicator never stays stuck.
        parent.fragment.onLoadFinished(refreshing);
    }
}

/*
 * Handles the grid screen's XML response. The fragment parses it, and if parseResult reports
 * failure, one more request goes out with null category and subcategory, the fragment's sortKey
 * and page -1, handled by GridAppRetryCallback. On success the fragment is told loading has
 * finished.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

class GridAppDataCallback extends AjaxCallback<XmlDom> {

    final RecommendGridAppFragment fragment;
    /**
     * Passed unchanged to onLoadFinished and to the retry callback, so both paths finish loading
     * the same way.
     */
    private final boolean refreshing;

    GridAppDataCallback(RecommendGridAppFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void callback(String url, XmlDom dom, AjaxStatus status) {
        handleResponse(url, dom, status);
    }

    public void handleResponse(String url, XmlDom dom, AjaxStatus status) {
        super.callback(url, dom, status);
        if (!fragment.parseResult(url, dom, status)) {
            fragment.query.ajax(((RecommendCenter.UrlBuilder) null)
                    .buildUrl(null, null,
                            fragment.sortKey, -1),
                    XmlDom.class,
                    0, new GridAppRetryCallback(this, refreshing));
        } else {
            fragment.onLoadFinished(refreshing);
        }
    }

}

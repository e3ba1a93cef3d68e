/*
 * Handles the list screen's XML response. The fragment parses it with the refreshing flag, and if
 * that reports failure, one retry is sent for the fragment's current category, subcategory, sort
 * key and page index and is handled by ListAppRetryCallback. On success the fragment finishes
 * loading.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

class ListAppDataCallback extends AjaxCallback<XmlDom> {

    final RecommendListAppFragment fragment;
    private final boolean refreshing;

    ListAppDataCallback(RecommendListAppFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void callback(String url, XmlDom dom, AjaxStatus status) {
        handleResponse(url, dom, status);
    }

    public void handleResponse(String url, XmlDom dom, AjaxStatus status) {
        super.callback(url, dom, status);
        if (!fragment.parseResult(url, dom, status, refreshing)) {
            // The fragment's fields are read when the retry is built, so the retry asks for the
            // same page the first request targeted, unless the fragment changed them in between.
            fragment.query.ajax(((RecommendCenter.UrlBuilder) null)
                    .buildUrl(fragment.categoryId, fragment.subCategoryId, fragment.sortKey,
                            fragment.pageIndex),
                    XmlDom.class,
                    0, new ListAppRetryCallback(this, refreshing));
        } else {
            fragment.onLoadFinished(refreshing);
        }
    }

}

/*
 * Network callback whose only effect is to show the search center's download ad when the request
 * succeeds; cancel, error and failure are ignored.
 */
package com.miraria.control;

import com.miraria.mobiletool.NetworkUtils;

class RefreshCallback implements NetworkUtils.KeywordCallback {
    final NewSearchCenter searchCenter;

    RefreshCallback(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onCancel(String result) {
    }

    @Override
    public void onError(String result) {
    }

    @Override
    public void onFailure(String result) {
    }

    @Override
    public void onSuccess(Object object) {
        this.searchCenter.showDownloadAd();
    }
}

package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

/**
 * Loads the theme detail; onFinish marks the detail part done, so the refresh can tell when
 * both this and the comments have arrived.
 */
class DecorDetailLoadCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorDetail detail;

    DecorDetailLoadCallback(DecorDetail decorDetail) {
        detail = decorDetail;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFinish(String url) {
        detail.detailLoaded = true;
        detail.updateRefreshTime();
        detail.scrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(XmlDom document, String url) {
        // currentDetail is replaced only when a document came back; a null document keeps the
        // previous detail and skips showDetail.
        if (document != null) {
            DecorCenter.ThemeDetail d = new DecorCenter.ThemeDetail();
            DecorCenter.DecorHelper.parseThemeDetail(document, d);
            if (d != null) {
                DecorDetail.themeInfo = d;
            }
            detail.loadPreviews();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum networkFialEnum, String message, String url) {
    }
}

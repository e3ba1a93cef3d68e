/*
 * Handles the XML reply to a request that adds the current theme to favorites. It updates the
 * shared favorite flag on DecorDetail.themeInfo and the save button's background; start, finish
 * and failure events do nothing.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

class CollectStatusCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorDetail detail;
    private final String fingerPrint;

    CollectStatusCallback(DecorDetail decorDetail, String s) {
        detail = decorDetail;
        fingerPrint = s;
    }

    @Override
    public void onStart(String s) {

    }

    @Override
    public void onFinish(String s) {

    }

    @Override
    public void onSuccess(XmlDom document, String fault) {
        if (document != null) {
            String fingerPrintback = document.text("FingerPrint");
            String success = document.text("success");

            // The reply is acted on only when its FingerPrint echoes the one this callback was
            // built with; otherwise the flag is left as it was.
            if (fingerPrintback.equals(fingerPrint)) {
                // A success value of "1" marks the theme as a favorite (1); any other value sets
                // the flag to 0 and shows the failure toast.
                if (success.equals("1")) {
                    DecorDetail.themeInfo.isFavorite = 1;
                    ToastHelper.showShortToast(R.string.new_task_app_collectscress);
                } else {
                    DecorDetail.themeInfo.isFavorite = 0;
                    ToastHelper.showShortToast(R.string.new_task_app_collectfail);
                }
            }

            // The button is redrawn from the flag even when the fingerprint did not match, so it
            // always reflects the current state.
            if (DecorDetail.themeInfo.isFavorite == 0) {
                detail.aq.id(R.id.detail_save).background(R.drawable.fos_dc_save);
            } else {
                detail.aq.id(R.id.detail_save).background(R.drawable.fos_dc_save_already);
            }
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum networkFialEnum, String s, String s2) {

    }
}

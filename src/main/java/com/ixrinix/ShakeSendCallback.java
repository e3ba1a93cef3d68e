/*
 * Handles the reply to sending a shake. On success it shows a centred success toast and closes the
 * activity; any other answer shows a failure toast and leaves the activity open. A transport
 * failure also shows a centred toast without closing, and start and error events are ignored.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

class ShakeSendCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final ShakeHimActivity activity;

    ShakeSendCallback(ShakeHimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onSuccess(XmlDom xml, String url) {
        // Only the text "1" in the success element counts as success; a missing element is a failure.
        if ("1".equals(xml.text("success"))) {
            ToastHelper.showShortToastCentered(activity.getString(R.string.shake_send_success));
            activity.finish();
        } else {
            ToastHelper.showShortToastCentered(activity.getString(R.string.shake_send_fail));
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum type, String url, String response) {
        ToastHelper.showShortToastCentered(activity.getString(R.string.shake_send));
    }
}

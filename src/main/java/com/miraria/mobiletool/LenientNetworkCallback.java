/*
 * AjaxCallback adapter that reports onFinish and then either success or failure to a
 * NetworkUtils.NetworkCallback, treating status -103 like 200.
 */
package com.miraria.mobiletool;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class LenientNetworkCallback extends AjaxCallback<Object> {
    private final NetworkUtils.NetworkCallback listener;

    LenientNetworkCallback(NetworkUtils.NetworkCallback callback) {
        this.listener = callback;
    }

    @Override
    public void callback(String url, Object data, AjaxStatus status) {
        super.callback(url, data, status);
        // onFinish always comes before the outcome callback, and the listener is not null-checked.
        listener.onFinish(url);
        // -103 (transform error) is still passed on as a success
        if (status.getCode() == 200 || status.getCode() == -103) {
            if (data != null) {
                listener.onSuccess(data, url);
            } else if (status.getCode() == -103) {
                listener.onSuccess(data, url);
            } else {
                listener.onFailure(NetworkUtils.NetworkFialEnum.DATA_NULL, null, url);
            }
        } else {
            // Every other status, network errors included, is reported as DATA_NULL with no
            // message.
            listener.onFailure(NetworkUtils.NetworkFialEnum.DATA_NULL, null, url);
        }
    }
}

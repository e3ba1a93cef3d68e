/*
 * Adapts an AjaxCallback to NetworkUtils.NetworkCallback. After the superclass handling it reports
 * onFinish, then reports success only for HTTP 200 with non-null data.
 */
package com.miraria.mobiletool;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class ErrorReportingNetworkCallback extends AjaxCallback<Object> {
    private final NetworkUtils.NetworkCallback listener;

    ErrorReportingNetworkCallback(NetworkUtils.NetworkCallback callback) {
        this.listener = callback;
    }

    @Override
    public void callback(String url, Object data, AjaxStatus status) {
        super.callback(url, data, status);
        // The listener is not null-checked, so a null callback throws here.
        listener.onFinish(url);
        // A 200 with null data is DATA_NULL. Any other code is NETWORK_ERROR with the status
        // message, while StrictNetworkCallback reports DATA_NULL for both.
        if (status.getCode() == 200) {
            if (data != null) {
                listener.onSuccess(data, url);
            } else {
                listener.onFailure(NetworkUtils.NetworkFialEnum.DATA_NULL, null, url);
            }
        } else {
            listener.onFailure(NetworkUtils.NetworkFialEnum.NETWORK_ERROR, status.getMessage(), url);
        }
    }
}

/*
 * AjaxCallback adapter that reports onFinish and then success only for HTTP 200 with non-null
 * data.
 */
package com.miraria.mobiletool;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class StrictNetworkCallback extends AjaxCallback<Object> {
    private final NetworkUtils.NetworkCallback listener;

    StrictNetworkCallback(NetworkUtils.NetworkCallback callback) {
        this.listener = callback;
    }

    @Override
    public void callback(String url, Object data, AjaxStatus status) {
        super.callback(url, data, status);
        listener.onFinish(url);
        // Every other outcome, a 200 with null data or any other status, goes to onFailure as
        // DATA_NULL with a null message. Callers therefore cannot tell network errors from empty
        // bodies.
        if (status.getCode() == 200) {
            if (data != null) {
                listener.onSuccess(data, url);
            } else {
                listener.onFailure(NetworkUtils.NetworkFialEnum.DATA_NULL, null, url);
            }
        } else {
            listener.onFailure(NetworkUtils.NetworkFialEnum.DATA_NULL, null, url);
        }
    }
}

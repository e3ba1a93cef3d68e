/*
 * Network callback for the custom ad list request. Start, finish and failure events go on to an
 * optional KeywordCallback. A non-null response is stored raw under the "getCustomAdLists" config
 * key and then handed to NetworkUtils.handleCustomAdList.
 */
package com.miraria.mobiletool;

import android.content.Context;

import com.ixrinix.PrefsStore;

class CustomAdListCallback implements NetworkUtils.NetworkCallback<String> {
    private final NetworkUtils.KeywordCallback listener;
    private final Context context;

    CustomAdListCallback(NetworkUtils.KeywordCallback callback, Context ctx) {
        this.listener = callback;
        this.context = ctx;
    }

    @Override
    public void onStart(String url) {
        if (listener != null) {
            listener.onStart(url);
        }
    }

    @Override
    public void onFinish(String url) {
        if (listener != null) {
            listener.onFinish(url);
        }
    }

    @Override
    public void onSuccess(String data, String url) {
        // A null response is dropped: nothing is stored and the listener gets neither success nor
        // failure.
        if (data != null) {
            // Storing comes before handling, so the raw text is already saved if
            // handleCustomAdList throws.
            PrefsStore.putConfig(context, "getCustomAdLists", data.toString());
            NetworkUtils.handleCustomAdList(context, data);
            if (listener != null) {
                // Only the URL reaches the listener; the data itself does not.
                listener.onSuccess(url);
            }
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum error, String errorMsg, String url) {
        if (listener != null) {
            listener.onFailure(url);
        }
    }
}

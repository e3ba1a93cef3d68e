/*
 * Adapts NetworkUtils callbacks to an ActivityLauncher.Callback, forwarding each event only when a
 * listener was given. A null listener turns every call into a no-op.
 */
package com.ixrinix.dialog;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.StringUtils;

class NetworkResultAdapter implements NetworkUtils.NetworkCallback<XmlDom> {
    private final ActivityLauncher.Callback listener;

    NetworkResultAdapter(ActivityLauncher.Callback l) {
        listener = l;
    }

    @Override // com.miraria.mobiletool.NetworkUtils.NetworkCallback
    public void onStart(String url) {
        if (listener != null) {
            listener.onStart(url);
        }
    }

    @Override // com.miraria.mobiletool.NetworkUtils.NetworkCallback
    public void onError(String url) {
        if (listener != null) {
            listener.onError(url);
        }
    }

    @Override // com.miraria.mobiletool.NetworkUtils.NetworkCallback
    public void onSuccess(XmlDom dom, String url) {
        if (listener != null) {
            // The success value is the decoded text of the Result element in the reply XML, not
            // the whole document.
            String result = StringUtils.decode(dom.text("Result"));
            listener.onSuccess(result);
        }
    }

    @Override // com.miraria.mobiletool.NetworkUtils.NetworkCallback
    public void onFailure(NetworkUtils.NetworkFialEnum reason, String message, String url) {
        if (listener != null) {
            listener.onFail(message);
        }
    }
}

/*
 * Idle handler that waits until the DecorCenter's message queue goes idle, then shows the
 * network-error toast if no network is available.
 */
package com.ixrinix;

import android.os.MessageQueue;

import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

class NetworkIdleHandler implements MessageQueue.IdleHandler {
    final DecorCenter decorCenter;

    NetworkIdleHandler(DecorCenter decorCenter) {
        this.decorCenter = decorCenter;
    }

    @Override
    public boolean queueIdle() {
        if (!NetworkUtils.isNetworkAvailable(this.decorCenter)) {
            ToastHelper.showShortToast(R.string.net_error);
        }
        // Returning false removes the handler after this single check.
        return false;
    }
}

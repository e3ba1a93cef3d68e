/*
 * Runs the blocking PayTask.pay call with the signed order string on a worker thread. It then
 * posts the result string as message 1 to the dialog's handler. Any exception is caught and
 * nothing is posted.
 */
package com.ixrinix;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final PaySignCallback2 owner;
    private final String signedUrl;

    PayRunnable(PaySignCallback2 owner, String signedUrl) {
        this.owner = owner;
        this.signedUrl = signedUrl;
    }

    @Override
    public void run() {
        try {
            // The dialog's context must be an Activity; otherwise the cast throws and the catch
            // below swallows it.
            PayTask alipay = new PayTask((Activity) owner.host.context);
            String result = alipay.pay(signedUrl, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            // With no handler set, the payment result is dropped.
            if (owner.host.handler != null) {
                owner.host.handler.sendMessage(msg);
            }
        } catch (Exception e) {}
    }
}

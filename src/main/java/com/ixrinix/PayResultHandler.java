/*
 * Receives payment result messages for a PayDialog on the looper of the thread that created it. On
 * a successful result it re-runs LoginActivity.autoLogin with the dialog's context. Codes 10011
 * and 10012 are handled the same way: each expects msg.obj to be the raw result string parsed by
 * PayResult, and all other codes are ignored.
 */
package com.ixrinix;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.mobiletool.PayResult;

class PayResultHandler extends Handler {
    final PayDialog owner;

    PayResultHandler(PayDialog payDialog) {
        this.owner = payDialog;
    }

    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10011: {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    LoginActivity.autoLogin(owner.context);
                }
                break;
            }
            case 10012: {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    LoginActivity.autoLogin(owner.context);
                }
                break;
            }
            default:
                break;
        }
    }

}

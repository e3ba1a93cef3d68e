/*
 * Handles payment-result messages. A message with what 1 carries the raw result string, which
 * PayResult parses, and the status picks a success or failure message shown on
 * DecorCenter.currentActivity.
 */
package com.ixrinix;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.miraria.R;
import com.miraria.mobiletool.PayResult;

class PayResultHandler3 extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // msg.obj must be a String, or this cast throws. Messages with any other what
                // value are ignored.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Setting.showMessage(DecorCenter.currentActivity, DecorCenter.currentActivity.getString(R.string.ex_pay_success));

                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Setting.showMessage(DecorCenter.currentActivity, DecorCenter.currentActivity.getString(R.string.PayFailure));
                }
                break;
            }
        }
    }

}

/*
 * Receives the server-signed order signature for ThemePurchaseDialog and starts payment. A
 * non-empty signature is URL-encoded as UTF-8 and appended to the base order string as a quoted
 * sign parameter, followed by the sign-type parameter. The result goes to PayRunnable on a new
 * thread. A null or empty signature, or onFail, shows an unknown-error toast instead.
 */
package com.ixrinix;

import android.text.TextUtils;

import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.R;
import com.miraria.mobiletool.ToastHelper;

import java.net.URLEncoder;

class PaySignCallback2 implements ActivityLauncher.Callback {
    final ThemePurchaseDialog host;
    private final String baseUrl;

    PaySignCallback2(ThemePurchaseDialog host, String baseUrl) {
        this.host = host;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onStart(String _id) {

    }

    @Override
    public void onSuccess(Object result) {
        String _sign = (String) result;
        if (_sign != null && !TextUtils.isEmpty(_sign)) {
            String realSign = _sign;
            try {
                // If encoding throws, the raw signature is used unchanged.
                realSign = URLEncoder.encode(realSign, "UTF-8");
            } catch (Exception e) {}
            // Example: base "a=1" and sign "x/y" give a=1&sign="x%2Fy"& followed by the sign-type
            // parameter.
            String paymentString = baseUrl + "&sign=\"" + realSign + "\"&" + ThemePurchaseDialog.signTypeParam();
            Runnable payRunnable = new PayRunnable(this, paymentString);
            try {
                // PayTask.pay blocks, so it runs on its own thread instead of the main thread.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } catch (Exception e) {}
        } else {
            ToastHelper.showLongToastBottom(String.format(host.context.getString(R.string.ctr_error_unknow), ""));
        }
    }

    @Override
    public void onFail(String error) {
        ToastHelper.showLongToastBottom(String.format(host.context.getString(R.string.ctr_error_unknow), ""));
    }

    @Override
    public void onError(String _id) {

    }
}

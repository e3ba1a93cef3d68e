/*
 * Handles the XML reply to a request made with a ProgressDialog and an expected fingerprint, and
 * reports the outcome to a DecorCenter.ThemeCallback and by toast. The dialog is shown on start
 * and hidden on finish. A reply counts only if its FingerPrint element equals the stored value,
 * and its success element then chooses between the success and failure paths.
 */
package com.ixrinix;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

class FingerPrintCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    private final ProgressDialog dialog;
    private final String fingerPrint;
    private final DecorCenter.ThemeCallback callback;

    FingerPrintCallback(ProgressDialog dialog, String fingerPrint, DecorCenter.ThemeCallback callback) {
        this.dialog = dialog;
        this.fingerPrint = fingerPrint;
        this.callback = callback;
    }

    @Override
    public void onStart(String tag) {
        this.dialog.show();
    }

    @Override
    public void onFinish(String tag) {
        this.dialog.hide();
    }

    @Override
    public void onSuccess(XmlDom xml, String tag) {
        // A null reply produces no toast and no callback.
        if (xml != null){
            String responseFingerPrint = xml.text("FingerPrint");
            if (!TextUtils.isEmpty(responseFingerPrint) && responseFingerPrint.equals(this.fingerPrint)){
                String successFlag = xml.text("success");
                // An empty success element, like a mismatched fingerprint, gives only the failure
                // toast, and the callback is not told.
                if (TextUtils.isEmpty(successFlag)) {
                    showFailure();
                    return;
                }
                // Only the exact text "1" counts as success; any other non-empty value, such as
                // "0", reports failure to the callback.
                if (successFlag.equals("1")) {
                    this.callback.onSuccess();
                    ToastHelper.showShortToast(R.string.new_task_delete_friend_success);
                    return;
                }
                this.callback.onFailure();
                ToastHelper.showShortToast(R.string.new_task_delete_friend_fail);
                return;
            }
            showFailure();
        }
    }

    private void showFailure() {
        ToastHelper.showShortToast(R.string.new_task_delete_friend_fail);
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum failureType, String tag, String errorMessage) {
        // A network failure both notifies the callback and shows the failure toast.
        this.callback.onFailure();
        showFailure();
    }
}

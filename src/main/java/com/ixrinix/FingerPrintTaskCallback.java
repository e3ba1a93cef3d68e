/*
 * Handles the XML reply to a task request and shows a progress dialog while the request runs.
 * onSuccess accepts the reply only if its echoed FingerPrint equals the one given at construction.
 * It then maps the success code to a toast and to taskCallback.
 */
package com.ixrinix;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

class FingerPrintTaskCallback implements NetworkUtils.NetworkCallback<XmlDom> {

    private final ProgressDialog progressDialog;
    private final String fingerPrint;
    private final DecorCenter.ThemeCallback taskCallback;

    FingerPrintTaskCallback(ProgressDialog progressDialog, String fingerPrint,
                            DecorCenter.ThemeCallback taskCallback) {
        this.progressDialog = progressDialog;
        this.fingerPrint = fingerPrint;
        this.taskCallback = taskCallback;
    }

    @Override
    public void onStart(String msg) {
        progressDialog.show();
    }

    @Override
    public void onFinish(String msg) {
        progressDialog.hide();

    }

    @Override
    public void onSuccess(XmlDom xml, String msg) {
        // A null document ends the method with no toast and no callback.
        if (xml != null) {
            String fingerPrintReturn = xml.text("FingerPrint");
            // A missing or mismatched fingerprint, like an empty success code below, shows only
            // the failure toast; taskCallback hears neither onSuccess nor onFailure.
            if (!TextUtils.isEmpty(fingerPrintReturn)
                    && fingerPrintReturn.equals(fingerPrint)) {
                String success = xml.text("success");
                if (!TextUtils.isEmpty(success)) {
                    if (success.equals("1")) {
                        taskCallback.onSuccess();
                        ToastHelper.showShortToast(R.string.new_task_friend_success);//好友任务成功
                    } else if (success.equals("3")) {
                        taskCallback.onFailure();
                        ToastHelper.showShortToast(R.string.new_task_friend_is);
                    } else{
                        taskCallback.onFailure();
                        ToastHelper.showShortToast(R.string.new_task_friend_fail);//好友任务失败
                    }
                } else {
                    ToastHelper.showShortToast(R.string.new_task_friend_fail);//好友任务失败
                }
            } else {
                ToastHelper.showShortToast(R.string.new_task_friend_fail);//好友任务失败
            }
        }

    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum result, String errorUrlType, String errorStr) {
        // A network failure notifies taskCallback but shows no toast.
        taskCallback.onFailure();

    }
}

/*
 * Network callback that compares the server's VersionCode from an XML reply with
 * Setting.versionCode. It either shows the update dialog or, when showToast is set, a toast. Start
 * and finish are ignored. Failures and parse errors show a failure toast only when showToast is
 * true, so silent checks report nothing.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.text.TextUtils;

import com.androidquery.util.XmlDom;
import com.miraria.R;

class VersionCheckCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    private final Context context;
    /**
     * Passed through unchanged to Setting.showDialog; the constructor calls it dateRange.
     */
    private final int mode;
    private final boolean showToast;

    VersionCheckCallback(Context ctx, int dateRange, boolean toast) {
        this.context = ctx;
        this.mode = dateRange;
        this.showToast = toast;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFinish(String url) {
    }

    @Override
    public void onSuccess(XmlDom data, String url) {
        checkVersion(data);
    }

    private void checkVersion(XmlDom versionInfo) {
        String serverVersionCode;
        String memo;
        try {
            serverVersionCode = versionInfo.text("VersionCode");
            memo = versionInfo.text("VersionMemo");
            // If either version is empty, the check ends without a dialog or toast, even when
            // showToast is set.
            if (!TextUtils.isEmpty(serverVersionCode) && !TextUtils.isEmpty(Setting.versionCode)) {
                String localVersionCode = Setting.versionCode + "";
                // This is plain string inequality, not an ordering: a server code of 41 against a
                // local 42 still shows the dialog.
                if (!serverVersionCode.equals(localVersionCode)) {
                    Setting.showDialog(context, mode, memo);
                } else if (showToast) {
                    ToastHelper.showShortToast(R.string.get_version_noupdate);
                }
            }
        } catch (Exception e) {
            // Any exception lands here, including the NullPointerException from a null
            // versionInfo.
            if (showToast) {
                ToastHelper.showShortToast(R.string.get_version_fail);
            }
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum error, String errorMsg, String url) {
        if (showToast) {
            ToastHelper.showShortToast(R.string.get_version_fail);
        }
    }
}

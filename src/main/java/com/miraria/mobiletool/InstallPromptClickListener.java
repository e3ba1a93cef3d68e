/*
 * View click handler that replaces one dialog with another. It opens a MessageDialog asking the
 * user to install a launcher, then cancels the dialog it was built with. The prompt's buttons are
 * InstallConfirmClickListener and InstallCancelClickListener. The isWindows flag picks both the
 * message text and, through the confirm listener, which APK is downloaded.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.miraria.R;
import com.miraria.control.MessageDialog;

class InstallPromptClickListener implements View.OnClickListener {
    private final Activity activity;
    private final boolean isWindows;
    private final Dialog dialog;

    InstallPromptClickListener(Activity act, boolean isWin, Dialog dlg) {
        this.activity = act;
        this.isWindows = isWin;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        new MessageDialog(activity).setTitleText(activity.getResources().getString(R.string.Tips))
                .setMessageText(activity.getResources().getString(isWindows ? R.string.ex_app_need_install_windows : R.string.ex_app_need_install_android))
                .setConfirmButton(activity.getResources().getString(R.string.Confirm), new InstallConfirmClickListener(this, activity, isWindows))
                .setCancelButton(activity.getResources().getString(R.string.Cancel), new InstallCancelClickListener(this)).show();
        // This runs after show, so the new prompt is already displayed when the old dialog goes
        // away.
        dialog.cancel();
    }
}

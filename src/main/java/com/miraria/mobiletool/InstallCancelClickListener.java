/*
 * Cancel button for the install prompt built by InstallPromptClickListener; clicking it cancels
 * that prompt dialog.
 */
package com.miraria.mobiletool;

import android.content.DialogInterface;

class InstallCancelClickListener implements DialogInterface.OnClickListener {
    final InstallPromptClickListener parent;

    InstallCancelClickListener(InstallPromptClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.cancel();
    }
}

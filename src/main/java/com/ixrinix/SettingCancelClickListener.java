/*
 * Cancel button listener for a SettingFragment dialog; it cancels the dialog and changes no
 * setting.
 */
package com.ixrinix;

import android.content.DialogInterface;

class SettingCancelClickListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    SettingCancelClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

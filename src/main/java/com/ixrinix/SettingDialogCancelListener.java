/*
 * Cancel button handler for the settings login prompt. It cancels the dialog, does nothing else,
 * and ignores the button index.
 */
package com.ixrinix;

import android.content.DialogInterface;

class SettingDialogCancelListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener2 parent;

    SettingDialogCancelListener(SettingItemClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

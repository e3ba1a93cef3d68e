/*
 * Dialog button handler that cancels the dialog, which also runs any cancel listener set on it;
 * the button index is ignored.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnClickListener {
    final SettingItemClickListener parent;

    DialogCancelListener3(SettingItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

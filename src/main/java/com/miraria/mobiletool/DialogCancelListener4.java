/*
 * Dialog button handler that cancels its dialog on any click, ignoring the index argument.
 */
package com.miraria.mobiletool;

import android.content.DialogInterface;

class DialogCancelListener4 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Dialog button listener that cancels its dialog no matter which button fired it.
 */
package com.ixrinix.dialog;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {
    CancelDialogListener3() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

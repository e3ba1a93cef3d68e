/*
 * Dialog button listener that cancels the dialog it is attached to, for every button.
 */
package com.ixrinix.dialog;

import android.content.DialogInterface;

class CancelDialogListener6 implements DialogInterface.OnClickListener {
    CancelDialogListener6() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

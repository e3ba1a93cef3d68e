/*
 * Dialog button listener that cancels its dialog, whatever the which argument holds.
 */
package com.ixrinix.dialog;

import android.content.DialogInterface;

class CancelDialogListener5 implements DialogInterface.OnClickListener {
    CancelDialogListener5() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

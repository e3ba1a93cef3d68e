/*
 * Dialog button listener that cancels the owning dialog, ignoring which button was pressed.
 */
package com.ixrinix.dialog;

import android.content.DialogInterface;

class CancelDialogListener4 implements DialogInterface.OnClickListener {
    CancelDialogListener4() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

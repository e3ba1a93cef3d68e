/*
 * Dialog button listener whose click handler is empty, so pressing the button runs no code of its
 * own.
 */
package com.ixrinix.dialog;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}

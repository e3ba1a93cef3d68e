/*
 * Dialog button listener that cancels the dialog it belongs to whenever one of its buttons is
 * pressed.
 */
package com.ixrinix;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

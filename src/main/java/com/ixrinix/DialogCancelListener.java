/*
 * Dialog button handler that cancels its dialog on any button press.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

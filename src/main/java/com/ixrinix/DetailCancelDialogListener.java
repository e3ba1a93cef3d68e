/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DetailCancelDialogListener implements DialogInterface.OnClickListener {
    final DecorDetail detail;

    DetailCancelDialogListener(DecorDetail decorDetail) {
        detail = decorDetail;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

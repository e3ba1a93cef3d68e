/*
 * Dialog button handler that dismisses the dialog without cancelling it, so only dismiss listeners
 * run; the button index is ignored.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final RepeatConfirmClickListener owner;

    DialogDismissListener(RepeatConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

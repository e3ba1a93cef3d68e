/*
 * Dialog button handler that only cancels the dialog; it also keeps the CommonOpenUri reference
 * given by its creator.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DialogCancelListener4 implements DialogInterface.OnClickListener {

    final CommonOpenUri activity;

    DialogCancelListener4(CommonOpenUri activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}

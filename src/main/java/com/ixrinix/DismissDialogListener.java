/*
 * Cancel button for TalkClickListener's login prompt; it cancels the dialog and does nothing with
 * the stored owner.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final TalkClickListener owner;
    
    DismissDialogListener(TalkClickListener talkClickListener) {
        this.owner = talkClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Cancel-button handler for the delete-background dialog that LocalItemClickListener shows; it
 * only cancels the dialog and changes no files or settings.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DeleteBackgroundCancelListener implements DialogInterface.OnClickListener {

    final LocalItemClickListener parent;

    DeleteBackgroundCancelListener(LocalItemClickListener localItemClickListener) {
        this.parent = localItemClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler that only cancels its own dialog; the stored fragment is not touched by
 * the click.
 */
package com.ixrinix;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DecorTaskInfoFragment fragment;
    
    CancelDialogListener(DecorTaskInfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

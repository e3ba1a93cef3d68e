/*
 * Dialog button handler that cancels its dialog and has no other effect.
 */
package com.miraria.control;

import android.content.DialogInterface;

class LocalDialogCancelListener implements DialogInterface.OnClickListener {

    final RecommendLocalFragment fragment;

    LocalDialogCancelListener(RecommendLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}

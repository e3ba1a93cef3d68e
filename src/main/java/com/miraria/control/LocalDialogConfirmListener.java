/*
 * Dialog confirm-button handler that calls the fragment's showStopProgress and does nothing else
 * itself.
 */
package com.miraria.control;

import android.content.DialogInterface;

class LocalDialogConfirmListener implements DialogInterface.OnClickListener {

    final RecommendLocalFragment fragment;

    LocalDialogConfirmListener(RecommendLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showStopProgress();
    }

}

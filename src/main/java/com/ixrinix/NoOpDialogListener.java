/*
 * Dialog button handler for the detail screen that takes no action of its own when clicked.
 */
package com.ixrinix;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final DecorWallpaperDetail detail;

    NoOpDialogListener(DecorWallpaperDetail detailActivity) {
        this.detail = detailActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

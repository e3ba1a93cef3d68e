/*
 * Cancel-button handler for a dialog on the local wallpaper screen; it cancels the dialog and
 * changes no settings.
 */
package com.ixrinix;

import android.content.DialogInterface;

class LocalCancelListener implements DialogInterface.OnClickListener {

    final DecorWallpaperLocal local;

    LocalCancelListener(DecorWallpaperLocal decorWallpaperLocal) {
        this.local = decorWallpaperLocal;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

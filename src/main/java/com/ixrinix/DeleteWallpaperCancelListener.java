/*
 * Cancel-button handler for the delete-wallpaper dialog opened by a long press in the local grid;
 * cancelling leaves the wallpaper file and list untouched.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DeleteWallpaperCancelListener implements DialogInterface.OnClickListener {

    final LocalItemLongClickListener parent;

    DeleteWallpaperCancelListener(LocalItemLongClickListener localItemLongClickListener) {
        this.parent = localItemLongClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

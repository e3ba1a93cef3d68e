/*
 * Confirm-button handler on the local wallpaper screen that turns off the default wallpaper and
 * then notifies the launcher with code "7".
 */
package com.ixrinix;

import android.content.DialogInterface;

class LocalConfirmListener implements DialogInterface.OnClickListener {

    final DecorWallpaperLocal local;

    LocalConfirmListener(DecorWallpaperLocal decorWallpaperLocal) {
        this.local = decorWallpaperLocal;
    }

    public void onClick(DialogInterface dialog, int which) {
        Setting.setUseDefaultWallpaper(this.local, false);
        Setting.notifyLauncher(this.local.context, "7");
    }
}

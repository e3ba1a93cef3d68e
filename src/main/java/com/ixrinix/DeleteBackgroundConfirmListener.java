/*
 * Confirm-button handler for the delete-background dialog: it removes the saved background image,
 * then switches the launcher back to the default wallpaper.
 */
package com.ixrinix;

import android.content.DialogInterface;

import com.miraria.mobiletool.Setting;

import java.io.File;

class DeleteBackgroundConfirmListener implements DialogInterface.OnClickListener {

    final LocalItemClickListener parent;

    DeleteBackgroundConfirmListener(LocalItemClickListener localItemClickListener) {
        this.parent = localItemClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The directory and file name are joined with no separator, so Setting.wallpaperDir must
        // already end with one.
        File file = new File(Setting.wallpaperDir + "bg_v.jpg");
        if (file.exists()) {
            file.delete();
        }
        // Settings change only after the file is removed; "mrbz" is the same marker
        // LocalItemClickListener checks before offering this dialog.
        Setting.putString(this.parent.fragment.context, "DecorCurrentWallpaper", "mrbz");
        Setting.setUseDefaultWallpaper(this.parent.fragment.context, true);
        Setting.notifyLauncher(this.parent.fragment.context, "6");
    }
}

/*
 * Confirm-button handler for deleting one local wallpaper: it removes the file on disk, drops the
 * entry from the fragment's shared wallpaperList, then refreshes the grid adapter.
 */
package com.ixrinix;

import android.content.DialogInterface;

import com.miraria.mobiletool.FileUtils;

class DeleteWallpaperConfirmListener implements DialogInterface.OnClickListener {

    final LocalItemLongClickListener parent;

    /**
     * Entry captured when the dialog was built; its filePath names the file to delete.
     */
    private final DecorCenter.FontInfo info;

    DeleteWallpaperConfirmListener(LocalItemLongClickListener localItemLongClickListener, DecorCenter.FontInfo wallpaperInfo) {
        this.parent = localItemLongClickListener;
        this.info = wallpaperInfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        FileUtils.deleteFileIfExists(this.info.filePath);
        DecorWallpaperLocalFragment.removeWallpaper(this.parent.fragment.context, this.parent.fragment.wallpaperList, this.info);
        // Runs after the list removal so the grid redraws without the deleted entry.
        this.parent.fragment.adapter.notifyDataSetChanged();
    }
}

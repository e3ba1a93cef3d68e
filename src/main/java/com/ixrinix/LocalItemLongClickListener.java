/*
 * Long-press handler for the local wallpaper grid that asks whether to delete a wallpaper entry.
 * Positions 0 to 2 never offer deletion, and neither does the wallpaper currently applied.
 */
package com.ixrinix;

import android.view.View;
import android.widget.AdapterView;

import com.miraria.R;
import com.miraria.control.MessageDialog;

class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DecorWallpaperLocalFragment fragment;

    LocalItemLongClickListener(DecorWallpaperLocalFragment decorWallpaperLocalFragment) {
        this.fragment = decorWallpaperLocalFragment;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Index 3 is the first deletable cell; its entry's file path is compared with
        // currentWallpaper so the applied wallpaper cannot be deleted.
        if (index > 2) {
            DecorCenter.FontInfo wallpaperInfo = this.fragment.wallpaperList.get(index);
            if (!this.fragment.currentWallpaper.equals(wallpaperInfo.filePath)) {
                new MessageDialog(this.fragment.context).setTitleText(this.fragment.context.getString(R.string.Alarm)).setMessageText(this.fragment.context.getResources().getString(R.string.decor_local_wallpaper_del)).setIconId(R.drawable.icon_question).setConfirmButton(this.fragment.context.getString(R.string.Confirm), new DeleteWallpaperConfirmListener(this, wallpaperInfo)).setCancelButton(this.fragment.context.getString(R.string.Cancel), new DeleteWallpaperCancelListener(this)).show();
            }
        }
        // Returning true consumes the long press even when no dialog is shown, so no item click
        // follows it.
        return true;
    }
}

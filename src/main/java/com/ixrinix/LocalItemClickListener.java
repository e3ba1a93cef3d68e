/*
 * Handles taps in the local wallpaper grid. Positions 0 and 1 are actions, and later positions map
 * straight onto wallpaperList indices: the "mrbz" entry offers to delete the custom background,
 * and any other entry opens the detail screen.
 */
package com.ixrinix;

import android.view.View;
import android.widget.AdapterView;

import com.miraria.R;
import com.miraria.control.MessageDialog;

class LocalItemClickListener implements AdapterView.OnItemClickListener {

    final DecorWallpaperLocalFragment fragment;

    LocalItemClickListener(DecorWallpaperLocalFragment decorWallpaperLocalFragment) {
        this.fragment = decorWallpaperLocalFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Position 0 picks an image from the device; the activity check skips this when the
        // fragment has no activity.
        if (index == 0) {
            if (this.fragment.getActivity() != null) {
                DecorWallpaperLocalFragment.selectLocalImage(this.fragment.getActivity());
            }
        } else if (index == 1) {
            this.fragment.takePhoto();
        } else {
            // The grid position is used as the list index, so wallpaperList must keep slots 0 and
            // 1 lined up with the two action cells; a null entry is ignored.
            DecorCenter.FontInfo wallpaperInfo = this.fragment.wallpaperList.get(index);
            if (wallpaperInfo != null) {
                if (wallpaperInfo.filePath.equals("mrbz")) {
                    new MessageDialog(this.fragment.context).setTitleText(this.fragment.context.getString(R.string.Alarm)).setMessageText(this.fragment.context.getResources().getString(R.string.decor_local_wallpaper_del1)).setIconId(R.drawable.icon_question).setConfirmButton(this.fragment.context.getString(R.string.Confirm), new DeleteBackgroundConfirmListener(this)).setCancelButton(this.fragment.context.getString(R.string.Cancel), new DeleteBackgroundCancelListener(this)).show();
                } else {
                    DecorWallpaperDetail.open(this.fragment.context, wallpaperInfo);
                }
            }
        }
    }
}

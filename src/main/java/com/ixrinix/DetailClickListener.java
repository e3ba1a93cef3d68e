/*
 * Click handler on the wallpaper detail screen that applies the wallpaper, passing true, only once
 * the image has loaded; earlier taps do nothing.
 */
package com.ixrinix;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

    final DecorWallpaperDetail detail;

    DetailClickListener(DecorWallpaperDetail detailActivity) {
        this.detail = detailActivity;
    }

    public void onClick(View v) {
        if (this.detail.imageLoaded) {
            this.detail.applyWallpaper(true);
        }
    }
}

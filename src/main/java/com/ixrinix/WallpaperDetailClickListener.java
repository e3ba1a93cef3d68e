/*
 * Click handler for a wallpaper item that opens its detail screen.
 */
package com.ixrinix;

import android.view.View;

class WallpaperDetailClickListener implements View.OnClickListener {
    final DecorCenter.WallpaperAdapter holder;
    private final DecorCenter.FontInfo info;

    WallpaperDetailClickListener(DecorCenter.WallpaperAdapter wallpaperAdapter, DecorCenter.FontInfo o) {
        holder = wallpaperAdapter;
        info = o;
    }

    @Override
    public void onClick(View v) {
        // When the adapter's context is a DecorCenter, its openWallpaperSet value is passed along;
        // any other context uses the plain launch.
        if (holder.context instanceof DecorCenter) {
            DecorWallpaperDetail.launchWithSetOption(holder.context, info, ((DecorCenter) holder.context).openWallpaperSet);
        } else {
            DecorWallpaperDetail.launch(holder.context, info);
        }
    }
}

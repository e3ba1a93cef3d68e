package com.ixrinix;

import android.view.View;

/**
 * Opens the wallpaper album for a style item and closes the style dialog if one is showing.
 */
class AlbumClickListener implements View.OnClickListener {
    final DecorCenter.WallpaperStyleAdapter holder;
    private final DecorCenter.StyleItem info;

    AlbumClickListener(DecorCenter.WallpaperStyleAdapter wallpaperStyleAdapter, DecorCenter.StyleItem o) {
        holder = wallpaperStyleAdapter;
        info = o;
    }

    @Override
    public void onClick(View v) {
        DecorWallpaperAlbum.launch(holder.context, info.albumId, info.name, null, null);
        if (holder.dialog != null) {
            holder.dialog.dismiss();
        }
    }
}

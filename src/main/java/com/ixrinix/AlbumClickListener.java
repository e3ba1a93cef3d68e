/*
 * Click handler for a wallpaper style entry: opens the wallpaper album for the entry's type key
 * and title, then closes the adapter's popup.
 */
package com.ixrinix;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final DecorCenter.WallpaperTypeAdapter holder;
    private final DecorCenter.StyleItem info;

    AlbumClickListener(DecorCenter.WallpaperTypeAdapter wallpaperStyleAdapter, DecorCenter.StyleItem o) {
        holder = wallpaperStyleAdapter;
        info = o;
    }

    @Override
    public void onClick(View v) {
        DecorWallpaperAlbum.start(holder.context, info.typeKey, info.title, null, null);
        // The album is started before the dismiss, and a null popupWindow is skipped.
        if (holder.popupWindow != null) {
            holder.popupWindow.dismiss();
        }
    }
}

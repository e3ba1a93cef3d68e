/*
 * Click handler for an album grid item that picks between the search screen and the wallpaper
 * album.
 */
package com.ixrinix;

import android.view.View;

class DecorItemClickListener implements View.OnClickListener {
    final DecorCenter.AlbumGridAdapter item;
    private final DecorCenter.AlbumInfo detail;

    DecorItemClickListener(DecorCenter.AlbumGridAdapter albumGridAdapter, DecorCenter.AlbumInfo o) {
        item = albumGridAdapter;
        detail = o;
    }

    @Override
    public void onClick(View v) {
        // Items without a dir open a search by key, but only when the parent is null, "windows" or
        // "android"; items with a dir open the wallpaper album for that dir with the
        // "WallPaperSubject" type.
        if (detail.dir == null) {
            if (detail.parent == null || detail.parent.equals("windows") || detail.parent.equals("android")) {
                DecorSearch.start(item.context, detail.parent, null, detail.key, null);
            }
        } else {
            DecorWallpaperAlbum.start(item.context, null, detail.title, "WallPaperSubject", detail.dir);
        }
    }
}

package com.ixrinix;

import android.view.View;

/**
 * Opens either a search or a wallpaper album for one album entry, depending on whether it has a
 * subject id.
 */
class DecorItemClickListener implements View.OnClickListener {
    final DecorCenter.AlbumGridAdapter item;
    private final DecorCenter.AlbumInfo detail;

    DecorItemClickListener(DecorCenter.AlbumGridAdapter albumGridAdapter, DecorCenter.AlbumInfo o) {
        item = albumGridAdapter;
        detail = o;
    }

    @Override
    public void onClick(View v) {
        // Without a subject id the entry is a keyword search, allowed only for a null, "windows"
        // or "android" platform; other platforms do nothing.
        if (detail.subjectId == null) {
            if (detail.platform == null || detail.platform.equals("windows") || detail.platform.equals("android")) {
                DecorSearch.start(item.context, detail.platform, null, detail.keyword, null);
            }
        } else {
            DecorWallpaperAlbum.start(item.context, null, detail.name, "WallPaperSubject", detail.subjectId);
        }
    }
}

package com.ixrinix;

import android.view.View;

/**
 * Starts a keyword search for an album entry; only a null, "windows" or "android" platform leads
 * anywhere.
 */
class AlbumItemClickListener implements View.OnClickListener {
    final DecorCenter.AlbumPagerAdapter adapter;
    private final DecorCenter.AlbumInfo detail;

    AlbumItemClickListener(DecorCenter.AlbumPagerAdapter albumPagerAdapter, DecorCenter.AlbumInfo o) {
        adapter = albumPagerAdapter;
        detail = o;
    }

    @Override
    public void onClick(View v) {
        if (detail.platform == null || detail.platform.equals("windows") || detail.platform.equals("android")) {
            DecorSearch.start(adapter.context, detail.platform, null, detail.keyword, null);
        }
    }
}

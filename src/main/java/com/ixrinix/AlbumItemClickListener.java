/*
 * Click handler for an album pager item that opens the search screen for the item's key.
 */
package com.ixrinix;

import android.view.View;

class AlbumItemClickListener implements View.OnClickListener {
    final DecorCenter.AlbumPagerAdapter adapter;
    private final DecorCenter.AlbumInfo detail;

    AlbumItemClickListener(DecorCenter.AlbumPagerAdapter albumPagerAdapter, DecorCenter.AlbumInfo o) {
        adapter = albumPagerAdapter;
        detail = o;
    }

    @Override
    public void onClick(View v) {
        // Only items with no parent, or a parent of exactly "windows" or "android", open a search;
        // any other parent makes the click do nothing.
        if (detail.parent == null || detail.parent.equals("windows") || detail.parent.equals("android")) {
            DecorSearch.start(adapter.context, detail.parent, null, detail.key, null);
        }
    }
}

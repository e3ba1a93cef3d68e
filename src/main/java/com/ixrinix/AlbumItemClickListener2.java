/*
 * Routes a tap on an album page: albums with a subject id open that wallpaper album, and the rest
 * start a keyword search for their platform.
 */
package com.ixrinix;

import android.view.View;

class AlbumItemClickListener2 implements View.OnClickListener
{
    private final DecorCenter.AlbumInfo item;
    final AlbumViewPagerAdapter adapter;

    AlbumItemClickListener2(final AlbumViewPagerAdapter adapter, final DecorCenter.AlbumInfo album)
    {
        this.adapter = adapter;
        item = album;
    }

    @Override
    public void onClick(final View view)
    {
        // Without a subject id, only a null, "windows" or "android" platform starts a search; any
        // other platform makes the tap do nothing.
        if (item.subjectId == null)
        {
            if (item.platform == null || item.platform.equals("windows") || item.platform.equals("android"))
            {
                DecorSearch.start(adapter.context, item.platform, null, item.keyword, null);
            }
        }
        else
        {
            DecorWallpaperAlbum.start(adapter.context,null, item.title, "WallPaperSubject", item.subjectId);
        }
    }
}

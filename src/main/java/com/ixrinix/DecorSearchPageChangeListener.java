/*
 * Requests the next page of search results when the user pages to the last loaded album.
 */
package com.ixrinix;

import android.support.v4.view.ViewPager;

class DecorSearchPageChangeListener implements ViewPager.OnPageChangeListener
{

    final DecorSearchFragment fragment;

    DecorSearchPageChangeListener(final DecorSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(final int state)
    {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(final int position)
    {
        // 翻到最后一页时加载下一页
        if (fragment.albums.size() == position + 1)
        {
            fragment.pageIndex+=1;
            fragment.loadAlbums(true);
        }
    }
}

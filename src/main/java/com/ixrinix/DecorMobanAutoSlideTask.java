/*
 * Runs one step of the carousel: it moves the pager forward one page and calls startAutoSlide
 * again. When there is no adapter it calls stopAutoSlide instead.
 */
package com.ixrinix;

/**
 * 模板轮播自动滚动
 * */
class DecorMobanAutoSlideTask implements Runnable
{
    final DecorMobanFragment fragment;

    DecorMobanAutoSlideTask(final DecorMobanFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (fragment.albumAdapter == null)
        {
            fragment.stopAutoSlide();
        }
        else
        {
            int currentPage = fragment.albumPager.getCurrentItem();
            fragment.albumPager.setCurrentItem(currentPage + 1);
            fragment.startAutoSlide();
        }
    }
}

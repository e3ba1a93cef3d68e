/*
 * Touch listener for the carousel pager that stops the auto-slide timer when a touch starts and
 * restarts it when the touch ends.
 */
package com.ixrinix;

import android.view.MotionEvent;
import android.view.View;

//主题专区模板，滚动栏触摸时暂停自动滚动，松开后恢复
class DecorMobanTouchListener implements View.OnTouchListener
{
    final DecorMobanFragment fragment;

    DecorMobanTouchListener(final DecorMobanFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event)
    {
        // ACTION_DOWN pauses the slide; ACTION_UP resumes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            fragment.stopAutoSlide();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            fragment.startAutoSlide();
        }
        // Returning false leaves the event unconsumed, so the pager still receives it and can be
        // swiped.
        return false;
    }
}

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
        // Action 0 is ACTION_DOWN, which pauses the slide; action 1 is ACTION_UP, which resumes
        // it.
        if (event.getAction() == 0)
        {
            fragment.stopAutoSlide();
        }
        else if (event.getAction() == 1)
        {
            fragment.startAutoSlide();
        }
        // Returns false so the pager still gets the touch to swipe.
        return false;
    }
}

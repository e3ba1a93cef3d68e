/*
 * Commits a finished slide animation to the slider's stored cursor bounds, then flips its on flag
 * when the state changed.
 */
package com.ixrinix;

import android.view.animation.Animation;

class WallpaperSliderAnimationListener implements Animation.AnimationListener {
    final WallpaperSlider slider;
    private final int delta;

    WallpaperSliderAnimationListener(WallpaperSlider slider, int delta) {
        this.slider = slider;
        this.delta = delta;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Target state 1 moves the left edge by delta and derives the right edge from the cursor
        // width; otherwise the right edge moves and the left edge follows.
        if (slider.targetState == 1) {
            slider.cursorLeft += delta;
            slider.cursorRight = slider.cursorLeft + slider.cursor.getWidth();
        } else {
            slider.cursorRight += delta;
            slider.cursorLeft = slider.cursorRight - slider.cursor.getWidth();
        }
        // Message 100 arrives 5 ms later, and the handler then lays out the cursor at these new
        // bounds.
        slider.handler.sendEmptyMessageDelayed(100, 5);
        // When the cursor went to the other side, isOn flips.
        if (slider.stateChanged)
            slider.isOn = !slider.isOn;
    }
}

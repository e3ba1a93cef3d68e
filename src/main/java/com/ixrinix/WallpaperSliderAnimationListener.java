package com.ixrinix;

import android.view.animation.Animation;

/**
 * Commits the animated offset to the thumb bounds when the animation ends.
 */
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
        // Direction 1 moves the left edge by delta; any other direction moves the right edge, and
        // the opposite edge follows the thumb width.
        if (slider.direction == 1) {
            slider.thumbLeft += delta;
            slider.thumbRight = slider.thumbLeft + slider.thumb.getWidth();
        } else {
            slider.thumbRight += delta;
            slider.thumbLeft = slider.thumbRight - slider.thumb.getWidth();
        }
        // The layout is posted after 5ms instead of being applied inline here.
        slider.handler.sendEmptyMessageDelayed(100, 5);
        // In switch mode, every finished animation flips checked.
        if (slider.switchMode)
            slider.checked = !slider.checked;
    }
}

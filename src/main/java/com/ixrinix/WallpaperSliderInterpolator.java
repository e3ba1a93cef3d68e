/*
 * Linear timing curve that also reports slide progress on each frame. For example, a cursor at 20
 * with distance 140 at fraction 0.5 on a 160 px free track gives 90 / 160 = 0.5625.
 */
package com.ixrinix;

import android.view.animation.LinearInterpolator;

class WallpaperSliderInterpolator extends LinearInterpolator {
    final WallpaperSlider slider;
    private final int distance;

    WallpaperSliderInterpolator(WallpaperSlider slider, int distance) {
        this.slider = slider;
        this.distance = distance;
    }

    @Override
    public float getInterpolation(float sx) {
        if (slider.slideListener != null)
            slider.slideListener.onSlideProgress((slider.cursorLeft + distance * sx) / (slider.sliderContainer.getWidth() - slider.cursor.getWidth()));
        return super.getInterpolation(sx);
    }
}

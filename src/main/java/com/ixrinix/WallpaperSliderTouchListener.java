package com.ixrinix;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the slider thumb horizontally with raw screen X, clamping to the padded bounds.
 */
class WallpaperSliderTouchListener implements View.OnTouchListener {
    final WallpaperSlider slider;
    int lastX;

    WallpaperSliderTouchListener(WallpaperSlider slider) {
        this.slider = slider;
    }

    @Override
    public boolean onTouch(View v, MotionEvent Event) {

        switch (Event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw X is used because the view's own coordinates shift as it is moved.
                lastX = (int) Event.getRawX();
                // The bounds are captured on down so the vertical position stays fixed during the
                // drag.
                slider.thumbLeft = v.getLeft();
                slider.thumbTop = v.getTop();
                slider.thumbRight = v.getRight();
                slider.thumbBottom = v.getBottom();
                if (slider.listener != null)
                    slider.listener.onSlideStart();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) Event.getRawX() - lastX;
                slider.thumbLeft = v.getLeft() + dx;
                slider.thumbRight = v.getRight() + dx;
                // After clamping one edge, the opposite edge is recomputed so the width is kept.
                if (slider.thumbLeft <= slider.minX + slider.edgePadding) {
                    slider.thumbLeft = slider.minX + slider.edgePadding;
                    slider.thumbRight = slider.thumbLeft + v.getWidth();
                }
                // The right-edge clamp runs last, so it wins if the track is narrower than the
                // thumb plus padding.
                if (slider.thumbRight >= slider.maxX - slider.edgePadding) {
                    slider.thumbRight = slider.maxX - slider.edgePadding;
                    slider.thumbLeft = slider.thumbRight - v.getWidth();
                }

                v.layout(slider.thumbLeft, slider.thumbTop, slider.thumbRight, slider.thumbBottom);
                if (slider.listener != null)
                    slider.listener.onSlide((float) slider.thumbLeft / (slider.track.getWidth() - slider.thumb.getWidth()));
                // lastX is reset after each move, so dx is a per-event delta, not a total.
                lastX = (int) Event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                slider.onRelease();
                break;
        }
        // All events are consumed, so the thumb gets the whole gesture.
        return true;
    }


}

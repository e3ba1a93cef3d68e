/*
 * Drags the slider cursor with the finger. Down records the start X and the current bounds; move
 * shifts the cursor by the finger's travel, kept inside the padded container; up lets the slider
 * snap to the nearest side.
 */
package com.ixrinix;

import android.view.MotionEvent;
import android.view.View;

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
                // Raw X is measured on the screen, so it does not shift as the cursor view moves
                // under the finger.
                lastX = (int) Event.getRawX();
                slider.cursorLeft = v.getLeft();
                slider.cursorTop = v.getTop();
                slider.cursorRight = v.getRight();
                slider.cursorBottom = v.getBottom();
                if (slider.slideListener != null)
                    slider.slideListener.onSlideStart();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) Event.getRawX() - lastX;
                slider.cursorLeft = v.getLeft() + dx;
                slider.cursorRight = v.getRight() + dx;
                // Clamping example: with a container from 0 to 200, padding 4 and a width of 40,
                // the left edge stops at 4 and the right edge at 196, which puts the left edge at
                // 156.
                if (slider.cursorLeft <= slider.containerLeft + slider.edgePadding) {
                    slider.cursorLeft = slider.containerLeft + slider.edgePadding;
                    slider.cursorRight = slider.cursorLeft + v.getWidth();
                }
                if (slider.cursorRight >= slider.containerRight - slider.edgePadding) {
                    slider.cursorRight = slider.containerRight - slider.edgePadding;
                    slider.cursorLeft = slider.cursorRight - v.getWidth();
                }

                v.layout(slider.cursorLeft, slider.cursorTop, slider.cursorRight, slider.cursorBottom);
                // Progress is the left edge over the free track width, e.g. 80 / (200 - 40) = 0.5.
                if (slider.slideListener != null)
                    slider.slideListener.onSlideProgress((float) slider.cursorLeft / (slider.sliderContainer.getWidth() - slider.cursor.getWidth()));
                lastX = (int) Event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                slider.snapToNearestSide();
                break;
        }
        // Returning true for every action keeps the move and up events coming to this listener.
        return true;
    }


}

/*
 * On message 100, lays out the cursor at the slider's stored bounds. If a listener is set, it then
 * reports progress as cursorLeft over the free track width, followed by the end of the slide;
 * other messages are ignored.
 */
package com.ixrinix;

import android.os.Handler;
import android.os.Message;

class WallpaperSliderHandler extends Handler {
    final WallpaperSlider slider;

    WallpaperSliderHandler(WallpaperSlider slider) {
        this.slider = slider;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                slider.cursor.layout(slider.cursorLeft, slider.cursorTop, slider.cursorRight, slider.cursorBottom);
                if (slider.slideListener != null) {
                    slider.slideListener.onSlideProgress((float) slider.cursorLeft / (slider.sliderContainer.getWidth() - slider.cursor.getWidth()));
                    slider.slideListener.onSlideEnd();
                }
                break;
            }
        }
    }
}

/*
 * Links the wallpaper slider to the detail screen: slide start and end toggle the sliding state,
 * and slide offsets move the preview only once the image has loaded.
 */
package com.ixrinix;

class WallpaperSliderListener implements WallpaperSlider.SlideListener {

    final DecorWallpaperDetail detail;

    WallpaperSliderListener(DecorWallpaperDetail detailActivity) {
        this.detail = detailActivity;
    }

    public void onSlideProgress(float slideOffset) {
        if (this.detail.imageLoaded) {
            this.detail.previewView.setOffset(slideOffset);
        }
    }

    public void onSlideStart() {
        this.detail.setSliding(true);
    }

    public void onSlideEnd() {
        this.detail.setSliding(false);
    }
}

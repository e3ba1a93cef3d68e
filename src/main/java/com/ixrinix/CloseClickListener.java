/*
 * Finishes the wallpaper album activity when the view this listener is attached to is clicked.
 */
package com.ixrinix;

import android.view.View;

/**
 * 关闭按钮点击监听器
 */
class CloseClickListener implements View.OnClickListener {
    final DecorWallpaperAlbum activity;

    CloseClickListener(DecorWallpaperAlbum activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

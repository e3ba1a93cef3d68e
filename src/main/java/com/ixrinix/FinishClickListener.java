/*
 * Click handler that closes the wallpaper detail screen by finishing its activity.
 */
package com.ixrinix;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final DecorWallpaperDetail detail;

    FinishClickListener(DecorWallpaperDetail detailActivity) {
        this.detail = detailActivity;
    }

    public void onClick(View v) {
        this.detail.finish();
    }
}

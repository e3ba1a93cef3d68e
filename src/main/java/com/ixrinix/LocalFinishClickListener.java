/*
 * Click handler that closes the local wallpaper screen by finishing its activity.
 */
package com.ixrinix;

import android.view.View;

class LocalFinishClickListener implements View.OnClickListener {

    final DecorWallpaperLocal local;

    LocalFinishClickListener(DecorWallpaperLocal decorWallpaperLocal) {
        this.local = decorWallpaperLocal;
    }

    public void onClick(View v) {
        this.local.finish();
    }
}

/*
 * Image-load callback for the local wallpaper grid that shows the fos_dc_none placeholder when no
 * bitmap arrives.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class LocalImageCallback extends BitmapAjaxCallback {

    final DecorWallpaperLocalFragment.WallpaperAdapter adapter;

    LocalImageCallback(DecorWallpaperLocalFragment.WallpaperAdapter wallpaperAdapter) {
        this.adapter = wallpaperAdapter;
    }

    protected void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status) {
        // The default handling runs first, so the placeholder set below is the last image applied
        // to the view after a failed load.
        super.callback(url, imageView, bitmap, status);
        if (bitmap == null) {
            imageView.setImageResource(R.drawable.fos_dc_none);
        }
    }
}

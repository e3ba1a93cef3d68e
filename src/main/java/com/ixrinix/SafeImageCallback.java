/*
 * Image-load callback for theme list items: the base bitmap callback runs first, then any status
 * code other than 200 shows the fos_dc_none placeholder.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class SafeImageCallback extends BitmapAjaxCallback {
    final DecorCenter.ThemeListAdapter holder;

    SafeImageCallback(DecorCenter.ThemeListAdapter themeListAdapter) {
        holder = themeListAdapter;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        super.callback(url, iv, bm, status);
        if (status != null && status.getCode() != 200) {
            // An OutOfMemoryError while setting the placeholder is ignored, so the view stays as
            // the base callback left it.
            try {
                iv.setImageResource(R.drawable.fos_dc_none);
            } catch (OutOfMemoryError ignored) {
            }
        }
    }
}

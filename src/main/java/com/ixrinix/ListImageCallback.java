/*
 * Image-load callback for theme grid items: the base bitmap callback runs first, then any status
 * code other than 200 shows the fos_dc_none placeholder.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class ListImageCallback extends BitmapAjaxCallback {
    final DecorCenter.ThemeGridAdapter holder;

    ListImageCallback(DecorCenter.ThemeGridAdapter themeGridAdapter) {
        holder = themeGridAdapter;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        super.callback(url, iv, bm, status);
        // A null status skips the fallback, so the view keeps whatever the base callback set.
        if (status != null && status.getCode() != 200) {
            iv.setImageResource(R.drawable.fos_dc_none);
        }
    }
}

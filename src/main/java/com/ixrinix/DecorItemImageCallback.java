/*
 * Image-load callback for album grid items: the base bitmap callback runs first, then any status
 * code other than 200 shows the fos_dc_none placeholder.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class DecorItemImageCallback extends BitmapAjaxCallback {
    final DecorCenter.AlbumGridAdapter item;

    DecorItemImageCallback(DecorCenter.AlbumGridAdapter albumGridAdapter) {
        item = albumGridAdapter;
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

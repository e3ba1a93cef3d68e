/*
 * Image-load callback for the detail screen's background: the base bitmap callback runs first,
 * then any status code other than 200 shows the fos_dc_none placeholder.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class DetailBackgroundImageCallback extends BitmapAjaxCallback {
    final DecorDetail detail;

    DetailBackgroundImageCallback(DecorDetail decorDetail) {
        detail = decorDetail;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        super.callback(url, iv, bm, status);
        // A null status skips the fallback, leaving the base callback's result.
        if (status != null && status.getCode() != 200) {
            iv.setImageResource(R.drawable.fos_dc_none);
        }
    }
}

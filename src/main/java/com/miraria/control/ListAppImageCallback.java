/*
 * Bitmap callback for list images: after the library's default handling, a missing bitmap is
 * replaced by a fixed placeholder drawable.
 */
package com.miraria.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class ListAppImageCallback extends BitmapAjaxCallback {

    final RecommendListAppFragment.ItemAdapter holder;

    ListAppImageCallback(RecommendListAppFragment.ItemAdapter holder) {
        this.holder = holder;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm,
            AjaxStatus status) {
        super.callback(url, iv, bm, status);
        if (bm == null) {
            iv.setImageResource(R.drawable.fos_dc_none);
        }
    }
}

/*
 * Bitmap callback for grid images that shows a placeholder drawable when no bitmap arrived.
 */
package com.miraria.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class GridAppImageCallback extends BitmapAjaxCallback {

    final RecommendGridAppFragment.ItemAdapter holder;

    GridAppImageCallback(RecommendGridAppFragment.ItemAdapter holder) {
        this.holder = holder;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm,
            AjaxStatus status) {
        super.callback(url, iv, bm, status);
        if (bm == null) {
            // Setting the placeholder can itself throw an Error such as OutOfMemoryError; it is
            // caught so it does not leave the callback.
            try {
                iv.setImageResource(R.drawable.fos_dc_none);
            } catch (Error e) {
                //java.lang.OutOfMemoryError
            }
        }
    }
}

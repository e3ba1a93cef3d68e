/*
 * Bitmap callback for detail-screen images: the library's default handling runs first, and when no
 * bitmap arrived the view shows a fixed placeholder drawable instead.
 */
package com.miraria.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class DetailImageCallback extends BitmapAjaxCallback {

    final RecommendDetailFragment.ItemAdapter holder;

    DetailImageCallback(RecommendDetailFragment.ItemAdapter holder) {
        this.holder = holder;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm,
            AjaxStatus status) {
        // Runs first so the library applies its normal result before an empty one is replaced.
        super.callback(url, iv, bm, status);
        if (bm == null) {
            iv.setImageResource(R.drawable.fos_dc_none);
        }
    }
}

/*
 * Image-load callback for the image review pager that falls back to the fos_dc_none placeholder
 * when no bitmap arrives.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class ReviewImageCallback extends BitmapAjaxCallback {

    final ImageReview.ImagePagerAdapter adapter;

    ReviewImageCallback(ImageReview.ImagePagerAdapter imagePagerAdapter) {
        this.adapter = imagePagerAdapter;
    }

    protected void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status) {
        // The default handling comes first, so the placeholder below is the last image set on the
        // view.
        super.callback(url, imageView, bitmap, status);
        if (bitmap == null) {
            imageView.setImageResource(R.drawable.fos_dc_none);
        }
    }
}

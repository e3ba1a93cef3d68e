/*
 * Bitmap load callback that keeps a settings list adapter reference; its callback adds nothing and
 * defers entirely to the base BitmapAjaxCallback handling.
 */
package com.ixrinix.app.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class ImageLoadCallback extends BitmapAjaxCallback {
    final SettingListAdapter adapter;

    ImageLoadCallback(SettingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        super.callback(url, iv, bm, status);
    }
}

/*
 * Finishes a chat header image load through the base callback first. Then, when a status is
 * present and its code is not 200, it shows the default chat icon, and an out-of-memory error
 * while setting it is swallowed.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class HeaderImageLoadCallback extends BitmapAjaxCallback {
    final ChatAdapter owner;

    HeaderImageLoadCallback(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        super.callback(url, iv, bm, status);
        if (status != null)
            if (status.getCode() != 200) {
                try {
                    iv.setImageResource(R.drawable.chat_default_icon);
                } catch (java.lang.OutOfMemoryError error) {
                }
            }
    }
}

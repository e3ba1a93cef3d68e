/*
 * Loads a message avatar through the base callback. When a status object is present and its code
 * is anything but 200, it replaces the image with the default chat icon, and an out-of-memory
 * error while doing so is swallowed.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class AvatarLoadCallback extends BitmapAjaxCallback {
    final SignInMessageAdapter owner;

    AvatarLoadCallback(SignInMessageAdapter owner) {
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

/*
 * Loads a bitmap into an ImageView and shows the chat_default_icon drawable instead when the
 * request reports a status code other than 200.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

/**
 * 默认头像加载回调
 */
class DefaultIconCallback extends BitmapAjaxCallback {
    final DecorThemeMasterFrament.MasterThemeItem item;

    DefaultIconCallback(DecorThemeMasterFrament.MasterThemeItem item) {
        this.item = item;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        super.callback(url, iv, bm, status);
        // A null status skips the fallback, and an OutOfMemoryError while setting the icon is
        // swallowed, leaving whatever super.callback set.
        if (status != null && status.getCode() != 200) {
            try {
                iv.setImageResource(R.drawable.chat_default_icon);
            } catch (OutOfMemoryError error) {
                // 忽略
            }
        }
    }
}

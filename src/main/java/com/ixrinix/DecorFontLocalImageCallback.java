/*
 * Bitmap callback for local font previews.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

// 图片加载失败时显示默认图
class DecorFontLocalImageCallback extends BitmapAjaxCallback
{
    final DecorFontLocalFragment.ViewHolder holder;

    DecorFontLocalImageCallback(final DecorFontLocalFragment.ViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    protected void callback(final String url, final ImageView iv, final Bitmap bm, final AjaxStatus status)
    {
        // super runs first so AQuery's normal handling of the result takes place; only after that
        // is a null bitmap replaced with fos_dc_none.
        super.callback(url, iv, bm, status);
        if (bm == null)
        {
            iv.setImageResource(R.drawable.fos_dc_none);
        }
    }
}

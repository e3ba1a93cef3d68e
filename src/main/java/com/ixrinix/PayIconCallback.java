/*
 * Image callback for pay item icons: it lets AQuery apply the result, then swaps in a default icon
 * when the load fails.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class PayIconCallback extends BitmapAjaxCallback {
  final PayMemberAdapter owner;
  
  PayIconCallback(final PayMemberAdapter adapter) {
    super();
    owner = adapter;
  }
  
  protected void callback(final String url, final ImageView imageView, final Bitmap bm, final AjaxStatus status) {
    // 加载失败时显示默认图标
    super.callback(url, imageView, bm, status);
    
    // A null status skips the fallback; any non-200 code, such as 404, shows fos_dc_none.
    if (status != null && status.getCode() != 200) {
      try {
        // An OutOfMemoryError while setting the fallback is swallowed, leaving whatever the parent
        // callback applied.
        imageView.setImageResource(R.drawable.fos_dc_none);
      } catch (final OutOfMemoryError e) {
      }
    }
    
  }
}

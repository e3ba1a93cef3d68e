/*
 * Finishes a detail image load. After the base class handles the result, a null bitmap makes the
 * image view show the fos_dc_none placeholder drawable instead.
 */
package com.miraria.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class RecommendDetailImageCallback extends BitmapAjaxCallback
{
	final RecommendDetailFragment fragment;

	RecommendDetailImageCallback(RecommendDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		super.callback(url, iv, bm, status);
		if (bm == null) {
			iv.setImageResource(R.drawable.fos_dc_none);
		}
	}
}

/*
 * Puts a loaded bitmap into its image view with center-crop scaling. The pagedView it is built
 * with is kept but is not read here.
 */
package com.tornetor.favorstyle;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

/**
 * Shows a local wallpaper file as an overview thumbnail: the decoded picture fills the thumbnail
 * cell (cropped to its shape), not letterboxed.
 */
class OverviewImageCallback extends BitmapAjaxCallback {
	final OverviewPagedView pagedView;

	OverviewImageCallback(OverviewPagedView pagedView) {
		this.pagedView = pagedView;
	}

	@Override
	protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		// A failed load leaves the image view, and its current scale type, as they were.
		if (bm != null) {
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageBitmap(bm);
		}
	}
}

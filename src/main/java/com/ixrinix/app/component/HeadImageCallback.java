/*
 * Shows a downloaded avatar bitmap in LoginActivity's head image, scaled to the square
 * comm_user_head_size dimension. Start, finish and failure are no-ops, so on failure the existing
 * image stays.
 */
package com.ixrinix.app.component;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;

class HeadImageCallback implements NetworkUtils.NetworkCallback<Bitmap> {
	final LoginActivity activity;
	HeadImageCallback(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void onStart(String msg) {
	}
	@Override
	public void onFinish(String msg) {
	}
	@Override
	public void onSuccess(Bitmap bmp, String urlMd5) {
		// A null bitmap leaves the current image unchanged.
		if(bmp != null){
			Resources res = activity.context.getResources();
			int pixel = res.getDimensionPixelSize(R.dimen.comm_user_head_size);
			// Width and height are both set to the same pixel size, so a non-square source is
			// stretched; filtering is off.
			bmp = Bitmap.createScaledBitmap(bmp, pixel, pixel, false);
			activity.headImage.setImageBitmap(bmp);
		}
	}
	@Override
	public void onFailure(NetworkUtils.NetworkFialEnum type,String msg,String data) {
	}
}

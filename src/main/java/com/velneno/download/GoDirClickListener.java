/*
 * Click listener for DownloadWnd's directory button; its onClick does nothing.
 */
package com.velneno.download;

import android.view.View;

class GoDirClickListener implements View.OnClickListener {

	GoDirClickListener(DownloadWnd activity) {
		this.activity = activity;
	}
	final DownloadWnd activity;
	@Override
	public void onClick(View arg0) {

	}
}

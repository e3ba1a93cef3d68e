/*
 * Keeps the context until run, then opens the window through DownloadUtil.openDownloadWnd.
 */
package com.velneno.download;

import android.content.Context;

/** Opens the download window (posted a little after a download was handed to the service). */
class ShowWndRunnable implements Runnable {
	private final Context context;

	ShowWndRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DownloadUtil.openDownloadWnd(context);
	}
}

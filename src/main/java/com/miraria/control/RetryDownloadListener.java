/*
 * Retry button of the download-failure dialog: restarts the same FileDownloader with the original
 * URL and text. The old savePath is passed as rootPath, so the retry writes to the same file
 * without hashing the URL again.
 */
package com.miraria.control;

import android.content.Context;
import android.content.DialogInterface;

class RetryDownloadListener
		implements
		DialogInterface.OnClickListener {

	final DownloadCallback callback;
	private final Context context;
	private final String url;
	private final String text;
	private final String savePath;

	RetryDownloadListener(DownloadCallback downloadCallback, Context context, String url, String text, String savePath) {
		super();
		callback = downloadCallback;
		this.context = context;
		this.url = url;
		this.text = text;
		this.savePath = savePath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.downloader.startDownload(context, url, text, savePath);
	}
}

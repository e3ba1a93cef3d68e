/*
 * Cancel button of the download progress dialog: aborts the running HTTP request when one was
 * started, then cancels the dialog.
 */
package com.miraria.control;

import android.content.DialogInterface;

class DownloadCancelListener
		implements
		DialogInterface.OnClickListener {

	final FileDownloader downloader;

	DownloadCancelListener(FileDownloader fileDownloader) {
		super();
		downloader = fileDownloader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (downloader.downloadHandler != null)
			downloader.downloadHandler.cancel(true);
		
		dialog.cancel();
	}
}

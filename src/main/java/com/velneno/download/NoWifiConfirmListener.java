/*
 * Closes the prompt before starting the task's transfer with beginDownload; nothing else is
 * reported from here.
 */
package com.velneno.download;

import android.content.DialogInterface;

/** "Download over the mobile network?" answered yes: the download begins. */
class NoWifiConfirmListener implements DialogInterface.OnClickListener {
	private final DownloadTask task;

	NoWifiConfirmListener(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.beginDownload();
	}
}

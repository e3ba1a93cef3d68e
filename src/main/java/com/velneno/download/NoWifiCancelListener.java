/*
 * Closes the prompt, sets the task's cancelled flag, and reports the paused status to the task's
 * listener, if there is one, so the row shows paused.
 */
package com.velneno.download;

import android.content.DialogInterface;

/** "Download over the mobile network?" answered no: the task stays paused. */
class NoWifiCancelListener implements DialogInterface.OnClickListener {
	private final DownloadTask task;

	NoWifiCancelListener(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.cancelled = true;
		if (task.listener != null) {
			task.listener.onStatusChanged(task.url, task.getSavePath(), DownloadTask.STATUS_PAUSED);
		}
	}
}

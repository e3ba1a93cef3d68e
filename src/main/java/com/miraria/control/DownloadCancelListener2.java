/*
 * Cancel-button handler for the download dialog: it cancels the view's DownloadTask with true,
 * then cancels the dialog itself.
 */
package com.miraria.control;

import android.content.DialogInterface;

class DownloadCancelListener2 implements DialogInterface.OnClickListener {
	final DownloadView downloadView;

	DownloadCancelListener2(DownloadView qrpanel) {
		downloadView = qrpanel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		downloadView.task.cancel(true);
		dialog.cancel();
	}
}

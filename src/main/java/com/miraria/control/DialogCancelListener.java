/*
 * Button handler that cancels whichever dialog it is attached to; the clicked button index is
 * ignored.
 */
package com.miraria.control;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final DownloadCallback owner;

	DialogCancelListener(DownloadCallback callback) {
		owner = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

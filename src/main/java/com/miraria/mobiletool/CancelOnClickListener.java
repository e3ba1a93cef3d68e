/*
 * Dialog button listener that cancels the dialog, which also fires the dialog's cancel listener.
 */
package com.miraria.mobiletool;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

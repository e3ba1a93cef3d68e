/*
 * Dialog button handler that only cancels the dialog; the InfoModifyActivity it holds is never
 * used.
 */
package com.ixrinix.app.component;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final InfoModifyActivity activity;
	DialogCancelListener(InfoModifyActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

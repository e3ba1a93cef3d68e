/*
 * Handles the cancel button: it calls the dialog's cancel listener with which set to 0, then
 * dismisses the dialog.
 */
package com.tornetor.favorstyle;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AppSelectDialog dialog;

	CancelClickListener(AppSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancelListener.onClick(dialog, 0);
		dialog.dismiss();
	}
}

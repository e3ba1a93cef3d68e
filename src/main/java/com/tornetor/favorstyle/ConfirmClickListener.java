/*
 * Handles the confirm button: it calls the dialog's confirm listener with which set to 0, then
 * dismisses the dialog.
 */
package com.tornetor.favorstyle;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final AppSelectDialog dialog;

	ConfirmClickListener(AppSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.confirmListener.onClick(dialog, 0);
		dialog.dismiss();
	}
}

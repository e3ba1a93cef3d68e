/*
 * Confirm handler for the common layout, attached only when a confirm listener exists; it always
 * dismisses, ignores setAutoDismiss and leaves the dismiss reason unchanged.
 */
package com.miraria.control;

import android.view.View;

class ConfirmDismissListener
		implements
		android.view.View.OnClickListener {

	final MessageDialog dialog;

	ConfirmDismissListener(MessageDialog messageDialog) {
		super();
		dialog = (MessageDialog) messageDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.confirmListener.onClick(dialog, 0);
		dialog.dismiss();
	}
}

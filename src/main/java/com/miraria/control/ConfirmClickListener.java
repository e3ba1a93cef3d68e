/*
 * Confirm-button handler for the custom-background layout; it does nothing unless a confirm
 * listener is set, and with setAutoDismiss(false) the dialog stays open after the listener runs.
 */
package com.miraria.control;

import android.view.View;

class ConfirmClickListener
		implements
		android.view.View.OnClickListener {

	final MessageDialog dialog;

	ConfirmClickListener(MessageDialog messageDialog) {
		super();
		dialog = (MessageDialog) messageDialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.confirmListener != null) {
			dialog.confirmListener.onClick(dialog, 0);
			// Set after the listener runs so the event fired by dismiss() reports this reason
			// instead of the default.
			dialog.dismissReason = "Confirm";

			if (dialog.autoDismiss)
				dialog.dismiss();
		}
	}
}

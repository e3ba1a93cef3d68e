/*
 * Cancel-button handler for MessageDialog's custom-background layout; when a cancel listener is
 * set it is called with which 0 and the dialog dismissed, otherwise the click does nothing.
 */
package com.miraria.control;

import android.view.View;

class CancelClickListener2
		implements
		android.view.View.OnClickListener {

	final MessageDialog dialog;

	CancelClickListener2(MessageDialog messageDialog) {
		super();
		dialog = (MessageDialog) messageDialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.cancelListener != null) {
			dialog.cancelListener.onClick(dialog, 0);
			dialog.dismiss();
		}
	}
}

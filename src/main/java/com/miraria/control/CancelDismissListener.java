/*
 * Cancel handler for MessageDialog's inflated common layout; it has no null check because that
 * layout only attaches it when a cancel listener exists.
 */
package com.miraria.control;

import android.view.View;

class CancelDismissListener
		implements
		android.view.View.OnClickListener {

	final MessageDialog dialog;

	CancelDismissListener(MessageDialog messageDialog) {
		super();
		dialog = (MessageDialog) messageDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancelListener.onClick(dialog, 0);
		dialog.dismiss();
	}
}

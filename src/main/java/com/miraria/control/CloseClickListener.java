/*
 * Close-button handler for the custom-background layout: cancels any pending WebView JsResult,
 * then dismisses the dialog with its current dismiss reason.
 */
package com.miraria.control;

import android.view.View;

class CloseClickListener
		implements
		android.view.View.OnClickListener {

	final MessageDialog dialog;

	CloseClickListener(MessageDialog messageDialog) {
		super();
		dialog = messageDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancelPendingResult();
		dialog.dismiss();
	}
}

/*
 * Opens LoginActivity from the login-prompt dialog's confirm button, using the detail page's
 * context reached through the action listener; the dialog itself is not dismissed here.
 */
package com.ixrinix;

import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.dialog.ActivityLauncher;

class DecorDetailLoginConfirmListener implements android.content.DialogInterface.OnClickListener {

	final DecorDetailActionListener listener;

	DecorDetailLoginConfirmListener(DecorDetailActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityLauncher.startActivity(listener.detail.context, LoginActivity.class);
	}
}

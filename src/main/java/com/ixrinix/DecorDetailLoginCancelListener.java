/*
 * Cancels the login-prompt dialog shown by DecorDetailActionListener when its cancel button is
 * pressed.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DecorDetailLoginCancelListener implements android.content.DialogInterface.OnClickListener {

	final DecorDetailActionListener listener;

	DecorDetailLoginCancelListener(DecorDetailActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

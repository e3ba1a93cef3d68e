package com.ixrinix;

import android.content.DialogInterface;

class DecorDetailLoginCancelListener implements android.content.DialogInterface.OnClickListener {

	final DecorDetailActionListener listener;

	DecorDetailLoginCancelListener(DecorDetailActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Cancelling only closes the dialog and takes no other action.
		dialoginterface.cancel();
	}
}

/*
 * Cancel button of the delete confirmation dialog built by DeleteClickListener; it cancels the
 * dialog and deletes nothing.
 */
package com.tornetor.favorstyle;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	private final DeleteClickListener parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	DeleteCancelListener(DeleteClickListener parent) {
		this.parent = parent;
	}
}

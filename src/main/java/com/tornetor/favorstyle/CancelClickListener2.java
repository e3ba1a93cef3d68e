/*
 * Cancel button of the rename dialog built by RenameClickListener; it only cancels the dialog and
 * leaves the item unchanged.
 */
package com.tornetor.favorstyle;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
	private final RenameClickListener parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	CancelClickListener2(RenameClickListener parent) {
		this.parent = parent;
	}
}

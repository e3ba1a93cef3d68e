/*
 * Confirm button of the delete dialog; it asks the launcher, reached through the
 * DeleteClickListener that created it, to delete the item and its view.
 */
package com.tornetor.favorstyle;

import android.content.DialogInterface;
import android.view.View;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final DeleteClickListener parent;
	private final ItemInfo info;
	private final View view;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.launcher.deleteItem(info, view);
	}

	DeleteConfirmListener(DeleteClickListener parent,
			ItemInfo info, View view) {
		this.parent = parent;
		this.info = info;
		this.view = view;
	}
}

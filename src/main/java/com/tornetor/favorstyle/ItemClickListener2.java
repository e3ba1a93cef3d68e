/*
 * Quick-action popup button that dismisses the popup and then passes its stored item to the
 * launcher's handleItemAction.
 */
package com.tornetor.favorstyle;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
	final Launcher launcher;
	private final QuickActionPopup dialog;
	private final ItemInfo info;

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		launcher.handleItemAction(info);
	}

	ItemClickListener2(Launcher launcher, QuickActionPopup dialog,
			ItemInfo info) {
		this.launcher = launcher;
		this.dialog = dialog;
		this.info = info;
	}
}

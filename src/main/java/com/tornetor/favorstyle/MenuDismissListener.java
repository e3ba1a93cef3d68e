/*
 * When the menu dialog is dismissed, sets the launcher's bar back to bottom gravity.
 */
package com.tornetor.favorstyle;

import android.content.DialogInterface;
import android.view.Gravity;

class MenuDismissListener implements DialogInterface.OnDismissListener {
	final Launcher launcher;

	@Override
	public void onDismiss(DialogInterface dialog) {
		launcher.setBarGravity(Gravity.BOTTOM);
	}

	MenuDismissListener(Launcher launcher) {
		this.launcher = launcher;
	}
}

package com.tornetor.favorstyle;

import android.content.DialogInterface;

class MenuDismissListener implements DialogInterface.OnDismissListener {
	final Launcher launcher;

	@Override
	public void onDismiss(DialogInterface dialog) {
		// 80 is Gravity.BOTTOM.
		launcher.setBarGravity(80);
	}

	MenuDismissListener(Launcher launcher) {
		this.launcher = launcher;
	}
}

/*
 * Quick-action popup button that closes the popup, then passes the component and the position
 * given at construction to the launcher's handleComponentAction.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.view.View;

class ComponentClickListener implements View.OnClickListener {
	final Launcher launcher;
	private final QuickActionPopup dialog;
	private final ComponentName component;
	private final int position;

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		launcher.handleComponentAction(component, position);
	}

	ComponentClickListener(Launcher launcher,
			QuickActionPopup dialog, ComponentName component,
			int position) {
		this.launcher = launcher;
		this.dialog = dialog;
		this.component = component;
		this.position = position;
	}
}

/*
 * Quick-action button that opens EditIconActivity for a shortcut. It first stores a PendingAction
 * on the launcher holding the component, the shortcut and, when available, its icon view, so the
 * result for REQUEST_EDIT_ICON can be applied to them.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.miraria.control.EditIconActivity;

class EditIconClickListener implements View.OnClickListener {
	final Launcher launcher;
	private final QuickActionPopup dialog;
	private final ComponentName component;
	private final AppInfo2 info;
	private final View view;

	@Override
	public void onClick(View clicked) {
		dialog.dismiss();
		Launcher.PendingAction action = launcher.new PendingAction();
		action.componentName = component;
		action.shortcut = info;
		if ((view instanceof BubbleTextView)) {
			action.iconView = ((BubbleTextView) view);
		}
		// Set before the activity starts, so it is in place when the result arrives.
		launcher.pendingAction = action;

		Intent intent = new Intent();
		// Package shortcuts are keyed by package alone, e.g. "com.example:"; others by package and
		// class, e.g. "com.example:com.example.Main".
		if (LauncherModel.isPackageShortcut(info.intent))
			intent.putExtra("editiconactivity_name", new StringBuilder(String.valueOf(component.getPackageName())).append(":").toString());
		else {
			intent.putExtra("editiconactivity_name", new StringBuilder(String.valueOf(component.getPackageName())).append(":").append(component.getClassName()).toString());
		}
		intent.setClass(launcher.getApplicationContext(), EditIconActivity.class);
		launcher.startActivityForResult(intent, Launcher.REQUEST_EDIT_ICON);
	}

	EditIconClickListener(Launcher launcher, QuickActionPopup dialog, ComponentName component, AppInfo2 info, View view) {
		this.launcher = launcher;
		this.dialog = dialog;
		this.component = component;
		this.info = info;
		this.view = view;
	}
}

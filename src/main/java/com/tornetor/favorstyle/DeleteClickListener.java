/*
 * Quick-action delete button that closes the popup and opens a confirmation dialog whose message
 * depends on the item type. Confirm deletes through DeleteConfirmListener, and Cancel only closes
 * the dialog.
 */
package com.tornetor.favorstyle;

import android.view.View;

import com.miraria.control.MessageDialog;
import com.tornetor.R;

class DeleteClickListener implements View.OnClickListener {
	final Launcher launcher;
	private final QuickActionPopup dialog;
	private final ItemInfo info;
	private final View view;

	@Override
	public void onClick(View clicked) {
		dialog.dismiss();

		String str;
		// Shortcuts (AppInfo2) and folders each get their own hint; any other item type falls back
		// to the generic one.
		if ((info instanceof AppInfo2))
			str = launcher
					.getString(R.string.quickaction_delete_shortcut_hint);
		else {
			str = (info instanceof FolderInfo) ? launcher
					.getString(R.string.quickaction_delete_folder_hint)
					: launcher
							.getString(R.string.quickaction_delete_other_hint);
		}
		new MessageDialog(launcher).setTitleText(launcher.getString(R.string.Tips)).setMessageText(str)
				.setIconId(R.drawable.icon_question)
				.setConfirmButton(launcher.getString(R.string.Confirm),
						new DeleteConfirmListener(this, info, view))
				.setCancelButton(launcher.getString(R.string.Cancel),
						new DeleteCancelListener(this)).show();
	}

	DeleteClickListener(Launcher launcher, QuickActionPopup dialog,
			ItemInfo info, View view) {
		this.launcher = launcher;
		this.dialog = dialog;
		this.info = info;
		this.view = view;
	}
}

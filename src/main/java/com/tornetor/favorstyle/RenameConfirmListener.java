/*
 * Confirm button of the rename dialog; it copies the field's text into a folder or shortcut title
 * and saves the item to the database.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class RenameConfirmListener implements DialogInterface.OnClickListener {
	private final RenameClickListener parent;
	private final ItemInfo info;
	private final EditText text;
	private final View view;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Folders are renamed through setTitle. Shortcuts also get their on-screen label updated
		// when the view is a BubbleTextView, and any other item type is left unchanged.
		if ((info instanceof FolderInfo)) {
			FolderInfo folderInfo = (FolderInfo) info;
			folderInfo.setTitle(text.getText());
			LauncherModel.updateItemInDatabase((Context) parent.launcher, (ItemInfo) folderInfo);
		} else if ((info instanceof AppInfo2)) {
			AppInfo2 appInfo = (AppInfo2) info;
			appInfo.title = text.getText();
			LauncherModel.updateItemInDatabase(parent.launcher, appInfo);
			if ((view instanceof BubbleTextView))
				((BubbleTextView) view).setText(appInfo.title);
		}
	}

	RenameConfirmListener(RenameClickListener parent,
			ItemInfo info, EditText text, View view) {
		this.parent = parent;
		this.info = info;
		this.text = text;
		this.view = view;
	}
}

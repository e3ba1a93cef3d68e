/*
 * Quick-action rename button that closes the popup and shows a dialog with a text field preset to
 * the item's title. Confirm applies the text through RenameConfirmListener, and Cancel closes the
 * dialog with nothing changed.
 */
package com.tornetor.favorstyle;

import android.view.View;
import android.widget.EditText;

import com.miraria.control.MessageDialog;
import com.tornetor.R;

class RenameClickListener implements View.OnClickListener {
	final Launcher launcher;
	private final QuickActionPopup dialog;
	private final ItemInfo info;
	private final View view;

	@Override
	public void onClick(View clicked) {
		dialog.dismiss();

		EditText editText = new EditText(launcher
				.getApplicationContext());
		editText.setText(info.title);
		// Selecting all on focus lets the first keystroke replace the old title.
		editText.setSelectAllOnFocus(true);

		new MessageDialog(launcher)
				.setTitleText(launcher.getString(R.string.quickaction_input__hint))
				.setEditView(editText)
				.setConfirmButton(launcher.getString(R.string.Confirm),
						new RenameConfirmListener(this, info, editText,
								view))
				.setCancelButton(launcher.getString(R.string.Cancel),
						new CancelClickListener2(this)).show();
	}

	RenameClickListener(Launcher launcher, QuickActionPopup dialog,
			ItemInfo info, View view) {
		this.launcher = launcher;
		this.dialog = dialog;
		this.info = info;
		this.view = view;
	}
}

/*
 * Switches the dialog header to edit mode, filling the input with the current title and focusing
 * it so the title can be retyped.
 */
package com.tornetor.favorstyle;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
	final AppSelectDialog dialog;

	EditModeClickListener(AppSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		//切换到编辑模式
		dialog.inputView.setText(dialog.title);
		dialog.titleLayout.setVisibility(View.GONE);
		dialog.editLayout.setVisibility(View.VISIBLE);
		dialog.inputView.requestFocus();
	}
}

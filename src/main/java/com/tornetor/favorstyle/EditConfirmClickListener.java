/*
 * Leaves title edit mode. A non-empty input becomes the dialog title and the count is redrawn; an
 * empty input keeps the old title. In both cases the title row is shown again.
 */
package com.tornetor.favorstyle;

import android.text.TextUtils;
import android.view.View;

class EditConfirmClickListener implements View.OnClickListener {
	final AppSelectDialog dialog;

	EditConfirmClickListener(AppSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final String newTitle = dialog.inputView.getText().toString();
		if(!TextUtils.isEmpty(newTitle))
		{
			dialog.title = newTitle;
			dialog.updateTitle();
		}
		//切换回标题模式
		dialog.editLayout.setVisibility(View.GONE);
		dialog.titleLayout.setVisibility(View.VISIBLE);
	}
}

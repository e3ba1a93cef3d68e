package com.tornetor.favorstyle;

import android.view.View;

/**
 * Once the limit is reached, a tap can only deselect. The count is then recomputed and the page
 * redrawn.
 */
class AppItemClickListener implements View.OnClickListener {
	final AppSelectDialog dialog;

	AppItemClickListener(AppSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppItem item = (AppItem) v.getTag();
		// Compares against the count from the previous tap, which is kept in step by the recount
		// after each change.
		if(dialog.selectedCount < dialog.maxSelection)
		{
			item.selected = !item.selected;
		}
		else
		{
			item.selected = false;
		}
		dialog.selectedCount = dialog.countSelected();
		dialog.pagedView.setItems(dialog.pagedView.getItems());
		dialog.updateTitle();
	}
}

/*
 * Handles a tap on an app cell in the selection grid by toggling the item below the limit, then
 * recounting, redrawing the grid and refreshing the title.
 */
package com.tornetor.favorstyle;

import android.view.View;

class AppItemClickListener implements View.OnClickListener {
	final AppSelectDialog dialog;

	AppItemClickListener(AppSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		LocalInfo item = (LocalInfo) v.getTag();
		if(dialog.selectedCount < dialog.maxSelection)
		{
			item.isSelect = !item.isSelect;
		}
		else
		{
			// At the limit a tap can only clear: a selected item is deselected and an unselected
			// one stays unselected.
			item.isSelect = false;
		}
		dialog.selectedCount = dialog.countSelected();
		dialog.pagedView.setItems(dialog.pagedView.getItems());
		dialog.updateTitle();
	}
}

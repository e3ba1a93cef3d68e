/*
 * Applies the picker's selection as the new set of hidden apps and refreshes every view that
 * depends on it.
 */
package com.tornetor.favorstyle;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

class HideAppsConfirmListener
implements android.content.DialogInterface.OnClickListener
{

	final HideAppsAddClickListener owner;

	HideAppsConfirmListener(HideAppsAddClickListener listener)
	{
		owner = listener;
	}

	public void onClick(DialogInterface dialog, int i)
	{
	    // The selection replaces the whole hidden set. Apps left unselected become visible again.
	    ArrayList<AppInfo> deletedApps = ((AppSelectDialog)dialog).getSelectedItems();
		HideAppsPanel.saveHiddenApps(owner.owner.launcher, deletedApps);
		// Saving only writes the setting. Reloading then refills the shared static list that other
		// code reads.
		HideAppsPanel.loadHiddenApps(owner.owner.launcher);
			
		if (HideAppsPanel.hiddenComponents != null
				&& HideAppsPanel.hiddenComponents.size() > 0)
		{
			// The tip is shown only when no app is hidden.
			owner.owner.hideTips.setVisibility(View.INVISIBLE);
		}
		else
			owner.owner.hideTips.setVisibility(View.VISIBLE);
		
		owner.owner.adapter.update();
		// The launcher refresh runs after the reload so it sees the new hidden list.
		owner.owner.launcher.refreshApps();
	}
}

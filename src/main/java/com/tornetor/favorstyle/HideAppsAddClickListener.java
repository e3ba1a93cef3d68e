/*
 * Opens an app picker for choosing which apps to hide. It lists every launcher app and marks the
 * currently hidden ones. Confirm and Cancel are handled by listeners that reach the panel through
 * this object.
 */
package com.tornetor.favorstyle;

import android.view.View;

import com.tornetor.R;

import java.util.ArrayList;

class HideAppsAddClickListener implements View.OnClickListener{

	final HideAppsPanel owner;

    HideAppsAddClickListener(HideAppsPanel panel)
    {
    	owner = panel;
    }

	@Override
	public void onClick(View view) {
        // Both lists come from the launcher at click time, so the dialog shows the current state.
        ArrayList<AppInfo> allapps = owner.launcher.getAllApps();
        ArrayList<AppInfo> hiddenapps = owner.getHiddenAppInfos();
        (new AppSelectDialog(owner.launcher, allapps, hiddenapps, false, allapps.size())).setTitle(owner.launcher.getString(R.string.dek_addapp)).setConfirmButton(owner.launcher.getString(R.string.Confirm), new HideAppsConfirmListener(this)).setCancelButton(owner.launcher.getString(R.string.Cancel), new HideAppsCancelListener(this)).show();
	}
}

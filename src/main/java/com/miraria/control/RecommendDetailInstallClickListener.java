/*
 * On click, opens the recommended app if its package is already installed. Otherwise the app is
 * downloaded using the name and URL from the loaded app info. A click before that info is loaded
 * does nothing.
 */
package com.miraria.control;

import com.ixrinix.dialog.ActivityLauncher;
import android.view.View;

import com.miraria.mobiletool.AppListManager;

class RecommendDetailInstallClickListener implements View.OnClickListener
{
	final RecommendDetail detail;

	RecommendDetailInstallClickListener(RecommendDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		if (detail.detailFragment.appInfo != null) {
			if (!AppListManager.isPackageInstalled(detail, detail.recommendItem.packageName)) {
				detail.downloadApp(detail, detail.detailFragment.appInfo.name, detail.detailFragment.appInfo.url);
			} else {
				ActivityLauncher.openApp(detail, detail.recommendItem.packageName);
			}
		}
	}
}

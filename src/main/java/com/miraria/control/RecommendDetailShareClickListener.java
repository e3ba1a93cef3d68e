/*
 * Shares the loaded app through LauncherUtils, using a fixed title and a message formatted from
 * the app's name and download URL. A click before the app info is loaded does nothing.
 */
package com.miraria.control;

import android.view.View;

import com.miraria.R;
import com.miraria.mobiletool.LauncherUtils;

class RecommendDetailShareClickListener implements View.OnClickListener
{
	final RecommendDetail detail;

	RecommendDetailShareClickListener(RecommendDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		if (detail.detailFragment.appInfo != null) {
			LauncherUtils.share(detail,
					detail.getResources().getString(R.string.recom_detail_sharetitle),
					detail.getResources()
							.getString(R.string.recom_detail_share, detail.detailFragment.appInfo.name,
									detail.detailFragment.appInfo.url));
		}
	}
}

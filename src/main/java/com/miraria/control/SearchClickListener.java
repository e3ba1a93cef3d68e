/*
 * Opens the URL at index 2 of the hot news list, passing false, when the list exists and that
 * entry is not empty. The list must hold at least three entries.
 */
package com.miraria.control;

import android.view.View;

import com.miraria.mobiletool.StringUtils;

/**
 * 搜索界面点击监听器
 */
class SearchClickListener implements View.OnClickListener
{
	final NewSearchCenter searchCenter;

	SearchClickListener(NewSearchCenter searchCenter) {
		this.searchCenter = searchCenter;
	}

	@Override
	public void onClick(View v) {
		if (searchCenter.hotNewsList != null && !StringUtils.isEmpty(
				searchCenter.hotNewsList.get(2))) {
			searchCenter.openSearchUrl(searchCenter.hotNewsList.get(2),
					false);
		}
	}
}

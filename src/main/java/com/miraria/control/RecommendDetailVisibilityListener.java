/*
 * When the detail content changes, shows the code button only if the app info has a non-empty code
 * image URL. Otherwise the button becomes invisible but keeps its space in the layout.
 */
package com.miraria.control;

import android.text.TextUtils;
import android.view.View;

class RecommendDetailVisibilityListener implements  RecommendDetailFragment.OnContentChangedListener
{
	final RecommendDetail detail;

	RecommendDetailVisibilityListener(RecommendDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onContentChanged() {
		if (TextUtils.isEmpty(detail.detailFragment.appInfo.codeImageUrl)) {
			detail.codeButton.setVisibility(View.INVISIBLE);
		} else {
			detail.codeButton.setVisibility(View.VISIBLE);
		}
	}
}

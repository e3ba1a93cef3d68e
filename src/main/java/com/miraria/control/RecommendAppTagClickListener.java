/*
 * Runs a fragment search for the text shown on the clicked tag. The view must be a TextView, and a
 * tag with empty text starts no search.
 */
package com.miraria.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class RecommendAppTagClickListener implements View.OnClickListener
{
	final RecommendAppFragment fragment;

	RecommendAppTagClickListener(RecommendAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String op = ((TextView) v).getText().toString();
		if (!TextUtils.isEmpty(op)) {
			fragment.search(op);
		}
	}
}

/*
 * Updates the tj_1 label and the ij_0 icon when an expandable text section on the detail page
 * changes state. Expanded shows the close text with closeIcon; collapsed shows the open text with
 * openIcon.
 */
package com.miraria.control;

import com.miraria.R;

class RecommendDetailExpandListener implements ExpandableTextView.OnExpandStateChangedListener
{
	final RecommendDetailFragment fragment;

	RecommendDetailExpandListener(RecommendDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onExpandStateChanged(ExpandableTextView view, boolean expanded) {
		fragment.aq.id(R.id.tj_1).text(
				expanded ? fragment.context.getString(R.string.recom_detail_close)
						: fragment.context.getString(R.string.recom_detail_open));
		fragment.aq.id(R.id.ij_0)
				.image(expanded ? fragment.closeIcon : fragment.openIcon);
	}
}

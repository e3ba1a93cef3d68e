/*
 * Updates the tl_1 label and the il_0 icon when an expandable text section on the detail page
 * changes state. Expanded shows the close text with closeIcon; collapsed shows the open text with
 * openIcon.
 */
package com.miraria.control;

import com.miraria.R;

class RecommendDetailCollapseListener implements ExpandableTextView.OnExpandStateChangedListener
{
	final RecommendDetailFragment fragment;

	RecommendDetailCollapseListener(RecommendDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onExpandStateChanged(ExpandableTextView view, boolean expanded) {
		fragment.aq.id(R.id.tl_1).text(
				expanded ? fragment.context.getString(R.string.recom_detail_close)
						: fragment.context.getString(R.string.recom_detail_open));
		fragment.aq.id(R.id.il_0)
				.image(expanded ? fragment.closeIcon : fragment.openIcon);
	}
}

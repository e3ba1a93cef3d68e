/*
 * Updates the fragment's left and right arrows whenever the paged view reports its page.
 */
package com.tornetor.favorstyle;

import android.view.View;

/** Shows the overview page's arrows only where there is a page to that side. */
class OverviewFragmentPageListener implements PagedView.PageChangeListener {
	final OverviewFragment fragment;

	OverviewFragmentPageListener(OverviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageChanged(int currentPage, int pageCount) {
		if (fragment.leftArrow != null) {
			fragment.leftArrow.setVisibility(currentPage > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (fragment.rightArrow != null) {
			// With 3 pages on page 2, only the left arrow shows. With a single page, both arrows
			// are hidden. INVISIBLE keeps each arrow's space in the layout.
			fragment.rightArrow.setVisibility(currentPage < pageCount - 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}
}

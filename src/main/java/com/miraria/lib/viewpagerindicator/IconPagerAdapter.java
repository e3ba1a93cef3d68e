/*
 * Lets the indicators ask a pager adapter for the number of pages and each page's icon.
 */
package com.miraria.lib.viewpagerindicator;

/**
 * A pager adapter that gives an icon for each page, shown by {@link IconPageIndicator} and
 * {@link TabPageIndicator}.
 */
public interface IconPagerAdapter {
	/** Drawable resource id of the icon of page index. */
	int getIconResId(int index);

	int getCount();
}

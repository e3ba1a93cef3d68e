/*
 * Keeps exactly one folder interactive in the folders overview: on each page selection it switches
 * the previous active FolderIcon's folder off and the new page's folder on, and records the new
 * one in the overview's activeFolderIcon.
 */
package com.tornetor.favorstyle;

import android.support.v4.view.ViewPager;

/**
 * Follows the folders overview's pager: the folder on the page shown becomes the active one and
 * takes taps; the one left behind stops taking them.
 */
class OverviewFoldersPageListener implements ViewPager.OnPageChangeListener {
	final OverviewFolders overview;

	OverviewFoldersPageListener(OverviewFolders overview) {
		this.overview = overview;
	}

	@Override
	public void onPageSelected(int position) {
		// A position with no matching folder icon leaves the active folder unchanged.
		if (position < 0 || position >= overview.folderIcons.size()) {
			return;
		}
		FolderIcon next = overview.folderIcons.get(position);
		// Reselecting the page that is already active skips the switch-off, so that folder stays
		// interactive.
		if (overview.activeFolderIcon != null && overview.activeFolderIcon != next) {
			overview.activeFolderIcon.getFolder().setInteractive(false);
		}
		overview.activeFolderIcon = next;
		next.getFolder().setInteractive(true);
	}

	/**
	 * Scroll progress is not used; only a settled selection changes which folder takes taps.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

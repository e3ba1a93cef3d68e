/*
 * Scrolls the desktop pager to a page, then posts the stored action on the pager to run after
 * Launcher.pageScrollDelay, so the action follows the scroll.
 */
package com.tornetor.favorstyle;

class ScrollPageRunnable implements Runnable {
	final Launcher launcher;
	private final int page;
	private final Runnable action;

	@Override
	public void run() {
		launcher.desktopPager.scrollToPage(page);
		launcher.desktopPager.postDelayed(action, Launcher.pageScrollDelay);
	}

	ScrollPageRunnable(Launcher launcher, int page, Runnable action) {
		this.launcher = launcher;
		this.page = page;
		this.action = action;
	}
}

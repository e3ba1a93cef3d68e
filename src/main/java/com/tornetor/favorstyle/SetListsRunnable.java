/*
 * Passes two app lists and the animate flag to the launcher's updateAppLists when run, so the
 * update can be queued and applied later in one call.
 */
package com.tornetor.favorstyle;

import java.util.ArrayList;

class SetListsRunnable implements Runnable {
	final Launcher launcher;
	private final ArrayList firstList;
	private final ArrayList secondList;
	private final boolean animate;

	@Override
	public void run() {
		launcher.updateAppLists(firstList, secondList, animate);
	}

	SetListsRunnable(Launcher launcher, ArrayList firstList, ArrayList secondList, boolean animate) {
		this.launcher = launcher;
		this.firstList = firstList;
		this.secondList = secondList;
		this.animate = animate;
	}
}

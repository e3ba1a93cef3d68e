/*
 * Processes the launcher's deferred item, then clears it so the item is handled once.
 */
package com.tornetor.favorstyle;

class ClearPendingRunnable implements Runnable {
	final Launcher launcher;

	@Override
	public void run() {
		launcher.processDeferredItem(launcher.deferredItem);
		launcher.deferredItem = null;
	}

	ClearPendingRunnable(Launcher launcher) {
		this.launcher = launcher;
	}
}

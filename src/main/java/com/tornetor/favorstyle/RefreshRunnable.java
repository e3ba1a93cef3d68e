/*
 * Calls the launcher's refreshDesktop when run, so a refresh can be posted.
 */
package com.tornetor.favorstyle;

class RefreshRunnable implements Runnable {
	final Launcher launcher;

	@Override
	public void run() {
		launcher.refreshDesktop();
	}

	RefreshRunnable(Launcher launcher) {
		this.launcher = launcher;
	}
}

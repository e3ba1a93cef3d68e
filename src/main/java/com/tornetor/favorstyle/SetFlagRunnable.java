/*
 * Calls the launcher's finishBinding with the stored animate flag when run, so the call can be
 * posted.
 */
package com.tornetor.favorstyle;

class SetFlagRunnable implements Runnable {
	final Launcher launcher;
	private final boolean animate;

	@Override
	public void run() {
		launcher.finishBinding(animate);
	}

	SetFlagRunnable(Launcher launcher, boolean animate) {
		this.launcher = launcher;
		this.animate = animate;
	}
}

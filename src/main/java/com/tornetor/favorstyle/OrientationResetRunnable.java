/*
 * Resets the requested orientation to -1, the unspecified value, when run.
 */
package com.tornetor.favorstyle;

class OrientationResetRunnable implements Runnable {
	final Launcher launcher;

	@Override
	public void run() {
		launcher.setRequestedOrientation(-1);
	}

	OrientationResetRunnable(Launcher launcher) {
		this.launcher = launcher;
	}
}

/*
 * Passes the stored map to the launcher's bindItemMap when run, so the binding can be posted for
 * later.
 */
package com.tornetor.favorstyle;

import java.util.HashMap;

class BindMapRunnable implements Runnable {
	final Launcher launcher;
	private final HashMap map;

	@Override
	public void run() {
		launcher.bindItemMap(map);
	}

	BindMapRunnable(Launcher launcher, HashMap map) {
		this.launcher = launcher;
		this.map = map;
	}
}

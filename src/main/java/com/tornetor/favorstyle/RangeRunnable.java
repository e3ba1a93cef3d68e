/*
 * Binds the items from start to end through the launcher's bindItemRange when run, passing the
 * animate flag along, so each range can be posted separately.
 */
package com.tornetor.favorstyle;

import java.util.ArrayList;

class RangeRunnable implements Runnable {
	final Launcher launcher;
	private final ArrayList items;
	private final int start;
	private final int end;
	private final boolean animate;

	@Override
	public void run() {
		launcher.bindItemRange(items, start, end, animate);
	}

	RangeRunnable(Launcher launcher, ArrayList items, int start, int end, boolean animate) {
		this.launcher = launcher;
		this.items = items;
		this.start = start;
		this.end = end;
		this.animate = animate;
	}
}

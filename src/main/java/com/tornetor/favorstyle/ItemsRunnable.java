/*
 * Hands the stored list to the launcher's bindAppList when run, so the binding can be posted for
 * later.
 */
package com.tornetor.favorstyle;

import java.util.ArrayList;

class ItemsRunnable implements Runnable {
	final Launcher launcher;
	private final ArrayList items;

	@Override
	public void run() {
		launcher.bindAppList(items);
	}

	ItemsRunnable(Launcher launcher, ArrayList items) {
		this.launcher = launcher;
		this.items = items;
	}
}

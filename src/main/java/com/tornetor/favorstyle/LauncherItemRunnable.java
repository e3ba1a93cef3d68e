/*
 * Binds one app widget item through the launcher's bindAppWidget when run, so the call can be
 * posted.
 */
package com.tornetor.favorstyle;

class LauncherItemRunnable implements Runnable {
	final Launcher launcher;
	private final AppWidgetInfo item;

	@Override
	public void run() {
		launcher.bindAppWidget(item);
	}

	LauncherItemRunnable(Launcher launcher,
			AppWidgetInfo item) {
		this.launcher = launcher;
		this.item = item;
	}
}

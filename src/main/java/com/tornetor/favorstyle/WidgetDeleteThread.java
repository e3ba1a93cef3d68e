/*
 * Named thread that deletes a widget's appWidgetId from the widget host, so the call runs off the
 * thread that starts it.
 */
package com.tornetor.favorstyle;

class WidgetDeleteThread extends Thread {
	final Launcher launcher;
	private final LauncherAppWidgetHost host;
	private final AppWidgetInfo info;

	@Override
	public void run() {
		host.deleteAppWidgetId(info.appWidgetId);
	}

	WidgetDeleteThread(Launcher launcher, String name,
			LauncherAppWidgetHost host, AppWidgetInfo info) {
		super(name);
		this.launcher = launcher;
		this.host = host;
		this.info = info;
	}
}

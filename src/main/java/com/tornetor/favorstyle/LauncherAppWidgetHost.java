/*
 * Hosts desktop app widgets, and every instance passes the same fixed host id, APPWIDGET_HOST_ID,
 * to AppWidgetHost.
 */
package com.tornetor.favorstyle;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The host of the widgets on the desktop. Its id is the launcher's own, so the widget ids it
 * allocated stay its own across restarts.
 */
class LauncherAppWidgetHost extends AppWidgetHost {
	static final int APPWIDGET_HOST_ID = 1024;

	LauncherAppWidgetHost(Context context) {
		super(context, APPWIDGET_HOST_ID);
	}
}

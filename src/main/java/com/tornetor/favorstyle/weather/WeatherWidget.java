/*
 * Turns each widget lifecycle callback into an action string and starts WeatherUpdateService with
 * it, so all view work runs in the service. onEnabled, onUpdate and onDisabled always forward
 * their event, while onReceive forwards only the hot-area broadcast.
 */
package com.tornetor.favorstyle.weather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen weather widget. WeatherUpdateService builds and redraws its views; this provider
 * only passes the widget's events on to the service.
 */
public class WeatherWidget extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		startService(context, "com.tornetor.favorstyle.weather.ACTIVATE_WIDGET_ACTION");
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		startService(context, "com.tornetor.UPDATEWEATHER");
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		startService(context, "com.tornetor.favorstyle.weather.DISABLE_WIDGET_ACTION");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base call dispatches the standard widget broadcasts to onEnabled, onUpdate and
		// onDisabled, which is how those actions reach the service.
		super.onReceive(context, intent);
		// The hot area of every widget style broadcasts this action to the provider.
		if ("com.tornetor.WeatherPanelHotArea".equals(intent.getAction())) {
			startService(context, "com.tornetor.WeatherPanelHotArea");
		}
	}

	private static void startService(Context context, String action) {
		// An explicit Intent naming the service class; its action is the only thing that tells the
		// service which event happened.
		Intent service = new Intent(context, WeatherUpdateService.class);
		service.setAction(action);
		context.startService(service);
	}
}

/*
 * Forwards the two panel broadcasts to its panel. A time broadcast reloads the stored time and
 * then redraws the clock, and a weather broadcast redraws the forecast. Any other action is
 * ignored.
 */
package com.tornetor.favorstyle.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeatherBroadcastReceiver extends BroadcastReceiver {
	final WeatherWidgetBase2 panel;
	
	WeatherBroadcastReceiver(WeatherWidgetBase2 panel) { this.panel = panel; }
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		
		if (action.equals("com.tornetor.favorstyle.weather.UPDATETIME")) {
			// onTimeTick must run before updateClock, because updateClock only formats the stored
			// date.
			panel.onTimeTick();
			panel.updateClock();
		} else if (action.equals("com.tornetor.favorstyle.weather.UPDATEWEATHER")) {
			panel.refreshForecast();
		}
	}
}

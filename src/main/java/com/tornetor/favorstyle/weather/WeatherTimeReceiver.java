/*
 * Relays clock and screen broadcasts to the service. Time, date and time-zone changes act only
 * while screenOn is set: the widget's onTimeTick runs, and message 20 is posted, which
 * WeatherUpdateHandler turns into updateTime. Exceptions on that path are swallowed. Screen on
 * sets the flag and also posts 20, so the clock catches up after the screen was off.
 */
package com.tornetor.favorstyle.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeatherTimeReceiver extends BroadcastReceiver {
	final WeatherUpdateService service;

	WeatherTimeReceiver(WeatherUpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String strAction = "";
		// A null intent leaves an empty action, which matches no branch.
		if (intent != null)
			strAction = intent.getAction();

		if (strAction.equals(Intent.ACTION_TIME_TICK)
				|| strAction.equals(Intent.ACTION_TIME_CHANGED)
				|| strAction.equals(Intent.ACTION_DATE_CHANGED)
				|| strAction.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			if (service.screenOn) {
				try {
					if (service.widget != null) {
						service.widget.onTimeTick();
						service.handler.sendEmptyMessage(20);
					}
					// Passing false asks whether a weather update is due; then the saved location is
					// loaded again.
					if (service.shouldUpdate(false))
						service.loadSavedLocation();
				} catch (Exception e) {
				}
			}
		} else if (strAction.equals(Intent.ACTION_SCREEN_ON)) {
			service.screenOn = true;
			service.handler.sendEmptyMessage(20);
		} else if (strAction.equals(Intent.ACTION_SCREEN_OFF)) {
			service.screenOn = false;
		}
	}
}

/*
 * Runs the service's follow-up steps for fetch results and timer messages on the handler's thread.
 */
package com.tornetor.favorstyle.weather;

import android.os.Handler;
import android.os.Message;

class WeatherUpdateHandler extends Handler {
	final WeatherUpdateService service;

	WeatherUpdateHandler(WeatherUpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public void dispatchMessage(Message message) {
		switch (message.what) {
		case WeatherFetchTask.MSG_NOT_VALID:
		case 18:
			if (service.pendingRequest) {
				// Clearing the flag first means a failed fetch is retried once per request, using
				// cityName and 2.
				service.pendingRequest = false;
				service.fetchWeather(service.cityName, 2);
			}
			return;

		case WeatherFetchTask.MSG_SAVE_SUCCEED:
			service.updateWeather();
			// The update time is remembered only after updateWeather() has run.
			service.lastUpdateTime = service.currentTime;
			return;

		case 19:
			service.refreshAll();
			return;

		case 20:
			service.updateTime();
			return;

		default:
			break;
		}
	}
}

/*
 * Handles pool events whose data reads "name:code". It stores both parts on the service and calls
 * fetchWeather with the whole string and 1; data without a colon is ignored.
 */
package com.tornetor.favorstyle.weather;

import com.miraria.control.EventPool;

class WeatherEventListener extends EventPool.EventCallback {
	final WeatherUpdateService service;

	WeatherEventListener(WeatherUpdateService service,
			EventPool pool) {
		pool.super();
		this.service = service;
	}

	@Override
	public void onEvent(EventPool.OperateEvent oe) {
		Object obj = oe.getData();
		String cityId = obj.toString();

		if (cityId.contains(":")) {
			service.cityName = cityId.split(":")[0];
			service.cityCode = cityId.split(":")[1];
			service.fetchWeather(cityId, 1);
		}

	}
}

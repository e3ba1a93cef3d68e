/*
 * Handles the result messages from the weather fetch for the county picker. On success it
 * broadcasts the weather-update action, starts WeatherUpdateService with its update action and
 * shows a success toast. On the not-valid result it shows a failure toast. Any other message code
 * is ignored.
 */
package com.tornetor.favorstyle.weather;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tornetor.R;

class UpdateHandler extends Handler {
	final SelectCounty county;
	
	UpdateHandler(SelectCounty county) { this.county = county; }
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case WeatherFetchTask.MSG_SAVE_SUCCEED:
			Intent intent = new Intent();
			intent.setAction("com.tornetor.favorstyle.weather.UPDATEWEATHER");
			// Panels that registered through refresh receive this broadcast and call
			// refreshForecast.
			county.getApplicationContext().sendBroadcast(intent);
			// The home-screen widget is drawn by the service, which that broadcast does not reach.
			county.getApplicationContext().startService(new Intent(county.getApplicationContext(),
					WeatherUpdateService.class).setAction("com.tornetor.UPDATEWEATHER"));
			Toast.makeText(county.getApplicationContext(),
					county.getApplicationContext().getString(R.string.weather_update_success_message), Toast.LENGTH_SHORT).show();
			break;
		case WeatherFetchTask.MSG_NOT_VALID:
			Toast.makeText(county.getApplicationContext(),
					county.getApplicationContext().getString(R.string.weather_update_fail_message), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

/*
 * Chooses one weather style implementation, always in non-widget mode, from the value returned by
 * WeatherUpdateService.resolveWidgetStyle. Every public method forwards to that style and swallows
 * any exception, so callers never see a failure from the style. The constructor runs the setup in
 * a fixed order: loadResources, refreshPanels, showNoWeather, then refreshForecast.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.view.View;

public class WeatherManager {
	static final String TAG = "WeatherUpdateManager";
	static final boolean LOGD = false;
	public static final boolean DEBUG = false;
	private Context mContext;
	private WeatherWidgetBase mWeatherStyle;

	public WeatherManager(Context context) {
		// Keeps the application context so a long-lived manager does not hold on to an Activity.
		this.mContext = context.getApplicationContext();
		int style = WeatherUpdateService.resolveWidgetStyle(context);
		// Values 1 to 5 select specific styles; any other value, including 0 or a negative number,
		// falls back to WeatherWidgetDefault.
		switch (style) {
		case 1:
			mWeatherStyle = new WeatherWidget4x2(mContext, false);
			break;
		case 2:
			mWeatherStyle = new ForecastWeatherPanel(mContext, false);
			break;
		case 3:
			mWeatherStyle = new Htc4x2WeatherPanel(mContext, false);
			break;
		case 4:
			mWeatherStyle = new WeatherFreshWidget(mContext, false);
			break;
		case 5:
			mWeatherStyle = new WeatherPanelWidget(mContext, false);
			break;
		default:
			mWeatherStyle = new WeatherWidgetDefault(mContext, false);
			break;
		}
		// Resources load first so the no-weather placeholders and the forecast can use the bitmaps
		// and colours already loaded.
		initWeatherResources();
		initWidget();
		updateWeather();
	}
	
	/**
	 * Returns null both when no style exists and when building the view throws.
	 */
	public View getView(){
		try {
			return mWeatherStyle != null ? mWeatherStyle.getView() : null;
		} catch (Exception e) {
			return null;
		}
	} 
	
	public void initWidget() {
		initTime();
		initWeather();
	}
	
	public void initWeatherResources() {
		try {
			if (mWeatherStyle != null)
				mWeatherStyle.loadResources();
		} catch (Exception e) {
		}
	}
	
	public void destoryResource() {
		try {
			if (mWeatherStyle != null)
				mWeatherStyle.release();
		} catch (Exception e) {
		}  
	}

	public void initTime() {
		try {
			if (mWeatherStyle != null)
				mWeatherStyle.refreshPanels();
		} catch (Exception e) {
		}		
	}

	public void updateTime() {
		try {
			if (mWeatherStyle != null)			
				mWeatherStyle.updateClock();
		} catch (Exception e) {
		}
	}

	public void initWeather() {
		try {
			if (mWeatherStyle != null)			
				mWeatherStyle.showNoWeather();
		} catch (Exception e) {
		}
	}

	public void updateWeather() {
		try {
			if (mWeatherStyle != null)			
				mWeatherStyle.refreshForecast();
		} catch (Exception e) {
		}
	}
}

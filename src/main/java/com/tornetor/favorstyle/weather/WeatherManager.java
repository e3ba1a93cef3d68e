package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.view.View;

public class WeatherManager {
	static final String TAG = "WeatherUpdateManager";
	static final boolean LOGD = false;
	public static final boolean DEBUG = false;
	private Context mContext;
	private WeatherStyle mWeatherStyle;

	/**
	 * Style codes 1 to 5 pick a layout; any other value falls back to the default style. All are
	 * built in non-widget mode.
	 */
	public WeatherManager(Context context) {
		this.mContext = context.getApplicationContext();
		int style = WeatherUpdateService.getWeatherStyle(context);
		switch (style) {
		case 1:
			mWeatherStyle = new UpDownWeatherStyle(mContext, false);
			break;
		case 2:
			mWeatherStyle = new LeftRightWeatherStyle(mContext, false);
			break;
		case 3:
			mWeatherStyle = new HTCWeatherStyle(mContext, false);
			break;
		case 4:
			mWeatherStyle = new FreshWeatherStyle(mContext, false);
			break;
		case 5:
			mWeatherStyle = new CustomWeatherStyle(mContext, false);
			break;
		default:
			mWeatherStyle = new DefaultWeatherStyle(mContext, false);
			break;
		}
		// Order matters: resources and colours first, then time and placeholder content, then real
		// data.
		initWeatherResources();
		initWidget();
		updateWeather();
	}
	
	/**
	 * Every call below swallows exceptions so a failing style cannot crash the host.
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
				mWeatherStyle.initWeatherResources();
		} catch (Exception e) {
		}
	}
	
	public void destoryResource() {
		try {
			if (mWeatherStyle != null)
				mWeatherStyle.destoryResource();
		} catch (Exception e) {
		}  
	}

	public void initTime() {
		try {
			if (mWeatherStyle != null)
				mWeatherStyle.initTime();
		} catch (Exception e) {
		}		
	}

	public void updateTime() {
		try {
			if (mWeatherStyle != null)			
				mWeatherStyle.updateTime();
		} catch (Exception e) {
		}
	}

	public void initWeather() {
		try {
			if (mWeatherStyle != null)			
				mWeatherStyle.initWeather();
		} catch (Exception e) {
		}
	}

	public void updateWeather() {
		try {
			if (mWeatherStyle != null)			
				mWeatherStyle.updateWeather();
		} catch (Exception e) {
		}
	}
}

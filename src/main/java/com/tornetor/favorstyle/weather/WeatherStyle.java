package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.view.View;

import com.miraria.mobiletool.NoSortHashtable;

/**
 * Abstract base for weather panel styles. It holds the update target, a name-to-bitmap table and
 * the widget-mode flag, and it declares the lifecycle that subclasses implement. The context is
 * kept in a static field, so every style instance shares the context from whichever instance was
 * constructed last.
 */
abstract class WeatherStyle {
	protected static final boolean DEBUG = false;
	protected static final String TAG = "WeatherStyle";
	
	/**
	 * Static: each constructor overwrites it for all existing style instances.
	 */
	protected static Context mContext;
	protected WeatherUpdateControl remoteViews;
	protected NoSortHashtable mWeatherDrawable = new NoSortHashtable();
	/**
	 * Widget mode is the default; only the two-argument constructor can turn it off.
	 */
	protected boolean mIsWidget = true;
	
	protected WeatherStyle(Context context) {
		this.mContext = context;
		mIsWidget = true;
	}
	
	protected WeatherStyle(Context context,boolean mIsWidget) {
		this.mContext = context;
		this.mIsWidget = mIsWidget;
	}
	
	public abstract View getView();
	
	protected abstract void init();
	
	public abstract void initWeatherResources();
	
	public abstract void destoryResource();
	
	public abstract void initTime();
	
	public abstract void initWeather();
	
	public abstract void updateDate();

	public abstract void updateTime();
	
	public abstract void updateWeather();
	
	public abstract void updateAppWidget();
	
	
	public abstract void register();
	
	public abstract void unRegister();

}

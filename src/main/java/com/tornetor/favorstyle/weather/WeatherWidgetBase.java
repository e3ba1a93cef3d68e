/*
 * Abstract contract shared by the weather widget variants. It covers resource loading, panel and
 * clock refresh, the no-weather display, view access, lifecycle and data-change hooks.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.view.View;

abstract class WeatherWidgetBase {

	/**
	 * Static, so every construction replaces the context seen by all instances.
	 */
	protected static Context appContext;
	protected RemoteViewUpdater remoteViews;
	protected boolean compactMode = true;

	protected WeatherWidgetBase(Context context) {
		appContext = context;
		// The one-argument form always starts in compact mode.
		compactMode = true;
	}

	protected WeatherWidgetBase(Context context, boolean compactMode) {
		appContext = context;
		this.compactMode = compactMode;
	}

	public abstract void loadResources();

	public abstract void refreshPanels();

	public abstract void showNoWeather();

	public abstract void updateClock();

	public abstract void refreshForecast();

	public abstract View getView();

	public abstract void release();

	public abstract void reset();

	public abstract void refresh();

	public abstract void onTimeTick();
	
	public abstract void onDataChanged();
}

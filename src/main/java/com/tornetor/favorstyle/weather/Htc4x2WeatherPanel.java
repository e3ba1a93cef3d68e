/*
 * Draws the HTC-style 4x2 widget: clock digits, one label holding month/day and weekday, and
 * today's city, temperature, state and icon. refreshPanels does not call super. It repeats the
 * base hot-area tap and typeface steps but leaves out the clock separator image. The three cached
 * backgrounds are applied only in showNoWeather. refreshForecast uses only the first entry of the
 * service's shared list.
 */
package com.tornetor.favorstyle.weather;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Htc4x2WeatherPanel extends WeatherWidgetBase2 {
	/**
	 * Used for the temperature and the date label, while the city and state use the base
	 * textColor.
	 */
	private int titleColor;
	
	public Htc4x2WeatherPanel(Context context) { super(context); }
	
	public Htc4x2WeatherPanel(Context context, boolean shortcut) {
		super(context, shortcut);
	}

	/**
	 * The date format holds only month and day, because updateClock joins it with the weekday on a
	 * single label.
	 */
	@Override
	protected void init() {
		super.init();
		
		dateFormat = new SimpleDateFormat("MM/dd");
		
		if (compactMode) remoteViews = new WeatherRemoteView(appContext.getPackageName(), R.layout.fos_weather_widget_4x2_htc);
		else remoteViews = new WeatherFrameLayout(appContext, R.layout.fos_weather_widget_4x2_htc, this);
	}

	/**
	 * super.loadResources must run first because it clears the cache before adding the digit
	 * images and the n/a icon.
	 */
	@Override
	public void loadResources() {
		super.loadResources();
		
		Bitmap bitmap = Setting.readBitMap(appContext, "fos_weather_bj01");
		if (bitmap != null) bitmapCache.put("fos_weather_bj01", bitmap);
		
		bitmap = Setting.readBitMap(appContext, "fos_weather_bj02");
		if (bitmap != null) bitmapCache.put("fos_weather_bj02", bitmap);
		
		bitmap = Setting.readBitMap(appContext, "fos_weather_bj03");
		if (bitmap != null) bitmapCache.put("fos_weather_bj03", bitmap);
		
		titleColor = Setting.getIntValue(appContext, "weather_text_up_title_color",
				appContext.getResources().getColor(R.color.fos_weather_white));
	}

	/**
	 * widgetABSLayout sends the hot-area broadcast to WeatherWidget. The text and layout areas
	 * registered below open DetailWeather instead.
	 */
	@Override
	public void refreshPanels() {
		final Intent intent = new Intent(appContext, WeatherWidget.class);
		intent.setAction("com.tornetor.WeatherPanelHotArea");
		PendingIntent p = PendingIntent.getBroadcast(appContext, 1, intent, 1);
		remoteViews.setOnClickPendingIntent(R.id.widgetABSLayout, p);
		
		if (Setting.typeface != null) {
			remoteViews.setTypeface(Setting.typeface);
		}
		
		remoteViews.setTextColor(R.id.weather_city, textColor);
		remoteViews.setTextColor(R.id.weather_state, textColor);
		remoteViews.setTextColor(R.id.weather_templ, titleColor);
		remoteViews.setTextColor(R.id.weather_time_week, titleColor);

		if (remoteViews != null) {
			Intent intent1 = new Intent(appContext, DetailWeather.class);
			PendingIntent intent3 = PendingIntent.getActivity(appContext, 0, intent1, 0);
			remoteViews.setOnClickPendingIntent(R.id.weather_city, intent3);
			remoteViews.setOnClickPendingIntent(R.id.weather_state, intent3);
			remoteViews.setOnClickPendingIntent(R.id.weather_templ, intent3);
			remoteViews.setOnClickPendingIntent(R.id.weather_time_week, intent3);
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer, intent3);
			remoteViews.setOnClickPendingIntent(R.id.linearlayout_top, intent3);
			remoteViews.setOnClickPendingIntent(R.id.linearlayout_weather_bottom, intent3);
		}
		
		// Fills the clock digits and the date label right after setup.
		this.updateClock();
	}

	/**
	 * The backgrounds go to the whole widget and to the hour and minute frames. Each is set only
	 * if it loaded.
	 */
	@Override
	public void showNoWeather() {
		super.showNoWeather();

		Resources resources = appContext.getResources();
		String NO_WEATHER = resources.getString(R.string.app_widget_no_weather);
		remoteViews.setTextViewText(R.id.weather_city, NO_WEATHER);
		remoteViews.setTextViewText(R.id.weather_templ, NO_WEATHER);
		remoteViews.setTextViewText(R.id.weather_state, NO_WEATHER);

		Bitmap na = bitmapCache.get("fos_weather_na");
		if (na != null) {
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, na);
		}
		
		final Bitmap bj01 = bitmapCache.get("fos_weather_bj01");
		if (bj01 != null) {
			remoteViews.setImageViewBitmap(R.id.widgetBkgLayer, bj01);
		}
		
		final Bitmap bj02 = bitmapCache.get("fos_weather_bj02");
		if (bj02 != null) {
			remoteViews.setImageViewBitmap(R.id.hour_framelayout_bg, bj02);
		}
		
		final Bitmap bj03 = bitmapCache.get("fos_weather_bj03");
		if (bj03 != null) {
			remoteViews.setImageViewBitmap(R.id.minute_framelayout_bg, bj03);
		}
		
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
		
		this.reset();
	}
	
	/**
	 * Builds the label from the month/day string, a space and today's weekday name.
	 */
	@Override
	public void updateClock() {
		super.updateClock();

		remoteViews.setTextViewText(R.id.weather_time_week, new StringBuilder(getDate()).append(" ").append(this.getWeekDay(0)).toString());
		
		this.reset();
	}

	/**
	 * Only index 0 is read, so a one-entry list is enough here. A null list leaves the widget
	 * unchanged.
	 */
	@Override
	public void refreshForecast() {
		super.refreshForecast();

		ArrayList<WeatherInfo> forecast = WeatherUpdateService.weatherList;
		if (forecast == null) return;
		
		final Bitmap na = bitmapCache.get("fos_weather_na");
		final Resources resources = appContext.getResources();
		final String NO_WEATHER = resources.getString(R.string.app_widget_no_weather);
		final boolean has_na = (na != null);
		
		WeatherInfo today = forecast.get(0);
		if (today == null) {
			remoteViews.setTextViewText(R.id.weather_city, NO_WEATHER);
			remoteViews.setTextViewText(R.id.weather_templ, NO_WEATHER);
			remoteViews.setTextViewText(R.id.weather_state, NO_WEATHER);
			if (has_na) remoteViews.setImageViewBitmap(R.id.weather_icon_today, na);
		} else {
			remoteViews.setTextViewText(R.id.weather_city, today.mCity);
			remoteViews.setTextViewText(R.id.weather_templ, today.mWeatherTempl);
			remoteViews.setTextViewText(R.id.weather_state, today.mWeatherState);
			Bitmap n_btmp = Setting.readBitMap(appContext, today.mWeatherImage);
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, n_btmp);
		}

		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
		this.reset();
	}
}

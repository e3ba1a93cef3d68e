/*
 * Draws the 4x2 forecast widget: clock digits, date, weekday and lunar date, today's city,
 * temperature, state and icon, and a temperature and icon for each of the next two days. The base
 * class fills the cache with clock digits and the n/a icon, and this class adds three background
 * images and a place icon in loadResources; later drawing reads them from that cache.
 * refreshPanels sets colours and tap targets and then redraws the clock. refreshForecast reads the
 * list kept by WeatherUpdateService. Most drawing methods end with reset, which pushes the views
 * to the home screen when they are RemoteViews.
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

public class ForecastWeatherPanel extends WeatherWidgetBase2 {
	LunarDate lunar2;
	/**
	 * Colour for the city, temperature, state, forecast texts and weekday labels. It is read from
	 * settings in loadResources and defaults to the white resource colour.
	 */
	private int titleColor;

	public ForecastWeatherPanel(Context context) { super(context); }
	
	public ForecastWeatherPanel(Context context, boolean shortcut) {
		super(context, shortcut);
	}

	/**
	 * Runs from the base constructor. super.init must come first because it creates the time,
	 * calendar and lunar fields that updateClock reads. compactMode chooses a WeatherRemoteView
	 * over an in-app WeatherFrameLayout, and both are built from the same layout.
	 */
	@Override
	protected void init() {
		super.init();
		
		// A four-digit year, month and day separated by slashes, shown in weather_time.
		dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		
		if (compactMode) remoteViews = new WeatherRemoteView(appContext.getPackageName(), R.layout.fos_weather_widget_4x2_lr);
		else remoteViews = new WeatherFrameLayout(appContext, R.layout.fos_weather_widget_4x2_lr, this);
		
		this.lunar2 = new LunarDate();
	}

	/**
	 * super.loadResources must run first because it clears the cache. An image that fails to load
	 * is left out of the cache, so its later lookup returns null and that view keeps its old
	 * image.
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
		
		bitmap = Setting.readBitMap(appContext, "fos_weather_place");
		if (bitmap != null) bitmapCache.put("fos_weather_place", bitmap);
		
		titleColor = Setting.getIntValue(appContext, "weather_text_up_title_color",
				appContext.getResources().getColor(R.color.fos_weather_white));
	}
	
	/**
	 * The date, weekday and lunar labels take the general textColor, and every other text takes
	 * titleColor.
	 */
	@Override
	public void refreshPanels() {
		super.refreshPanels();

		remoteViews.setTextColor(R.id.weather_city, titleColor);
		remoteViews.setTextColor(R.id.weather_state, titleColor);
		remoteViews.setTextColor(R.id.weather_templ, titleColor);
		remoteViews.setTextColor(R.id.weather_label_week_tomorrow, titleColor);
		remoteViews.setTextColor(R.id.weather_label_week_after_tomorrow, titleColor);
		remoteViews.setTextColor(R.id.weather_state_tomorrow, titleColor);
		remoteViews.setTextColor(R.id.weather_state_after_tomorrow, titleColor);
		remoteViews.setTextColor(R.id.weather_time, textColor);
		remoteViews.setTextColor(R.id.weather_week, textColor);
		remoteViews.setTextColor(R.id.weather_nongli, textColor);
		
		
		if (remoteViews != null) {
			// Every listed area opens DetailWeather through one PendingIntent object built with
			// request code 0.
			Intent intent1 = new Intent(appContext, DetailWeather.class);
			PendingIntent intent3 = PendingIntent.getActivity(appContext, 0, intent1, 0);
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer, intent3);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_panel_content_top, intent3);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_panel_content, intent3);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_layer, intent3);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_layer_right, intent3);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_layer_left, intent3);
		}
		
		// Fills the clock digits and date labels straight away rather than waiting for the next
		// time broadcast.
		this.updateClock();
	}

	/**
	 * Puts the no-weather text in all five weather texts and the n/a icon in all three icon slots,
	 * each only if it is cached. The place icon and the three backgrounds are also applied here,
	 * because refreshForecast never sets them.
	 */
	@Override
	public void showNoWeather() {
		super.showNoWeather();

		Resources resources = appContext.getResources();
		String NO_WEATHER = resources.getString(R.string.app_widget_no_weather);
		remoteViews.setTextViewText(R.id.weather_city, NO_WEATHER);
		remoteViews.setTextViewText(R.id.weather_templ, NO_WEATHER);
		remoteViews.setTextViewText(R.id.weather_state, NO_WEATHER);
		remoteViews.setTextViewText(R.id.weather_state_tomorrow, NO_WEATHER);
		remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, NO_WEATHER);

		Bitmap na = bitmapCache.get("fos_weather_na");
		if (na != null) {
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, na);
			remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, na);
			remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, na);
		}
		
		final Bitmap place = bitmapCache.get("fos_weather_place");
		if (place != null) {
			remoteViews.setImageViewBitmap(R.id.weather_icon_place, place);
		}
		
		final Bitmap bj01 = bitmapCache.get("fos_weather_bj01");
		if (bj01 != null) {
			remoteViews.setImageViewBitmap(R.id.weather_current_layer, bj01);
		}
		
		final Bitmap bj02 = bitmapCache.get("fos_weather_bj02");
		if (bj02 != null) {
			remoteViews.setImageViewBitmap(R.id.weather_future_layer, bj02);
		}
		
		final Bitmap bj03 = bitmapCache.get("fos_weather_bj03");
		if (bj03 != null) {
			remoteViews.setImageViewBitmap(R.id.weather_content_layer, bj03);
		}
		
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
		
		this.reset();
	}
	
	/**
	 * The base draws the HHmm digits from the stored time; this adds the date labels. For example,
	 * on a Saturday DAY_OF_WEEK is 7, so getWeekDay(1) wraps 8 to 1 and returns the first week
	 * name.
	 */
	@Override
	public void updateClock() {
		super.updateClock();
		
		remoteViews.setTextViewText(R.id.weather_time, this.getDate());
		remoteViews.setTextViewText(R.id.weather_week, this.getWeekDay(0));
		remoteViews.setTextViewText(R.id.weather_nongli, this.getLunarDate());
		remoteViews.setTextViewText(R.id.weather_label_week_tomorrow, this.getWeekDay(1));
		remoteViews.setTextViewText(R.id.weather_label_week_after_tomorrow, this.getWeekDay(2));
		
		this.reset();
	}

	/**
	 * Fills three columns from list indexes 0, 1 and 2, so the list must hold at least three
	 * entries. A null entry shows the no-weather text and, if it is cached, the n/a icon.
	 */
	@Override
	public void refreshForecast() {
		super.refreshForecast();

		ArrayList<WeatherInfo> forecast = WeatherUpdateService.weatherList;
		// Without a list from the service the panel keeps what it shows.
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
			// Forecast icons are read from settings by the entry's image name on every refresh,
			// not from bitmapCache.
			Bitmap n_btmp = Setting.readBitMap(appContext, today.mWeatherImage);
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, n_btmp);
		}
		
		WeatherInfo tomorrow = forecast.get(1);
		if (tomorrow == null) {
			remoteViews.setTextViewText(R.id.weather_state_tomorrow, NO_WEATHER);
			if (has_na) remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, na);
		} else {
			remoteViews.setTextViewText(R.id.weather_state_tomorrow,  tomorrow.mWeatherTempl);
			Bitmap n_btmp = Setting.readBitMap(appContext, tomorrow.mWeatherImage);
			remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, n_btmp);
		}
		
		WeatherInfo today2 = forecast.get(2);
		if (today2 == null) {
			remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, NO_WEATHER);
			if (has_na) remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, na);
		} else {
			remoteViews.setTextViewText(R.id.weather_state_after_tomorrow,  today2.mWeatherTempl);
			Bitmap n_btmp = Setting.readBitMap(appContext, today2.mWeatherImage);
			remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, n_btmp);
		}

		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
		
		this.reset();
	}
}

/*
 * Fills a 4x2 "fresh" weather layout with the city, today's temperature and icon, a
 * date-and-weekday line and a background image. Each override calls its base version first and
 * then sets its own views on remoteViews, and most of them then call reset(). Depending on
 * compactMode, the same layout is wrapped either as a WeatherRemoteView or as a WeatherFrameLayout
 * bound to this widget.
 */
package com.tornetor.favorstyle.weather;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WeatherFreshWidget extends WeatherWidgetBase2
{

	public WeatherFreshWidget(Context context)
	{
		super(context);
	}

	public WeatherFreshWidget(Context context, boolean compactMode)
	{
		super(context, compactMode);
	}

	protected void init()
	{
		super.init();
		// The date is month and day with two digits each, for example "03/07".
		dateFormat = new SimpleDateFormat("MM/dd");
		if (compactMode)
		{
			remoteViews = new WeatherRemoteView(appContext.getPackageName(),
					R.layout.fos_weather_widget_4x2_fresh);
		}
		else
		{
			remoteViews = new WeatherFrameLayout(appContext,
					R.layout.fos_weather_widget_4x2_fresh, this);
		}
	}

	public void loadResources()
	{
		super.loadResources();
		// The background bitmap is cached only if it loads, and showNoWeather checks for null
		// before using it.
		Bitmap bitmap = Setting.readBitMap(appContext, "fos_weather_bj");
		if (bitmap != null)
		{
			bitmapCache.put("fos_weather_bj", bitmap);
		}
	}

	public void refreshPanels()
	{
		super.refreshPanels();
		// textColor comes from the base class, and only these three text views are recoloured.
		remoteViews.setTextColor(R.id.weather_city, textColor);
		remoteViews.setTextColor(R.id.weather_templ_state, textColor);
		remoteViews.setTextColor(R.id.weather_time_week, textColor);
		// Calling updateClock here redraws the date line, so it also picks up the new colour.
		updateClock();
	}

	public void showNoWeather()
	{
		super.showNoWeather();
        String noWeather = appContext.getResources().getString(R.string.app_widget_no_weather);
        remoteViews.setTextViewText(R.id.weather_city, noWeather);
        remoteViews.setTextViewText(R.id.weather_templ_state, noWeather);
		// Any cached bitmap may be absent, so each image is set only when its bitmap is found.
		Bitmap bitmap = bitmapCache.get("fos_weather_na");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmap);
		}
		bitmap = bitmapCache.get("fos_weather_bj");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.widgetBkgLayer, bitmap);
		}
		// The click intents are attached only in this method, after reset() has already run.
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);//隐藏更新提示
		reset();

		if (remoteViews != null)
		{
			// A single PendingIntent opening DetailWeather is shared by all six views, so tapping
			// the text, the icon, the background or the top layout opens the detail screen.
			Intent in = new Intent(appContext, DetailWeather.class);
			PendingIntent intent = PendingIntent.getActivity(appContext, 0, in, 0);
			remoteViews.setOnClickPendingIntent(R.id.weather_city, intent);
			remoteViews.setOnClickPendingIntent(R.id.weather_templ_state, intent);
			remoteViews.setOnClickPendingIntent(R.id.weather_icon_today, intent);
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer, intent);
			remoteViews.setOnClickPendingIntent(R.id.weather_time_week, intent);
			remoteViews.setOnClickPendingIntent(R.id.fresh_linearlayout_top, intent);
		}
	}

	public void updateClock()
	{
		super.updateClock();
		// The date and the weekday are joined by a single space.
		remoteViews.setTextViewText(R.id.weather_time_week, getDate() + " "
				+ getWeekDay(0));
		reset();
	}

	public void refreshForecast()
	{
		super.refreshForecast();
		// This reads the same static list that WeatherFetchTask.parseResponse fills; when the list
		// is null nothing changes and the widget keeps its current content.
		ArrayList<WeatherInfo> alw = WeatherUpdateService.weatherList;
		if (alw != null)
		{
			WeatherInfo w;
			Bitmap na = bitmapCache.get("fos_weather_na");
			String noWeather = appContext.getResources().getString(R.string.app_widget_no_weather);
			boolean hasNa = (na != null);

			// Only the first entry is shown. A null entry gets the no-weather text, plus the N/A
			// icon when that icon is cached.
			w = alw.get(0);
			if (w == null)
			{
				remoteViews.setTextViewText(R.id.weather_city, noWeather);
				remoteViews.setTextViewText(R.id.weather_templ_state, noWeather);
				if (hasNa)
				{
					remoteViews.setImageViewBitmap(R.id.weather_icon_today, na);
				}
			}
			else
			{
				remoteViews.setTextViewText(R.id.weather_city, w.mCity);
				remoteViews.setTextViewText(R.id.weather_templ_state, w.mWeatherTempl);
				// The icon named by weatherIconFor is loaded from resources here, not taken from
				// bitmapCache.
				remoteViews.setImageViewBitmap(R.id.weather_icon_today,
						Setting.readBitMap(appContext, w.mWeatherImage));
			}
			remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);//隐藏更新提示
			reset();
		}
	}
}

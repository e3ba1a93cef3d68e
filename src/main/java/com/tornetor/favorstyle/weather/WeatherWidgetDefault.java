/*
 * Fills the 4x2 default weather widget layout with text colours, click targets, the date line, and
 * today's weather plus two forecast days taken from the shared WeatherUpdateService.weatherList.
 * Each method first calls its WeatherWidgetBase2 version and then writes this layout's own views
 * into remoteViews. init creates remoteViews, and every other method expects it to be set. Bitmaps
 * that loadResources could read are kept in bitmapCache and serve as placeholders when data is
 * missing. The update methods end by calling the base class's reset().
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

/**
 * The default style. All of its view writes go through remoteViews, whichever of the two holders
 * init created.
 */
public class WeatherWidgetDefault extends WeatherWidgetBase2
{
	public WeatherWidgetDefault(Context context)
	{
		super(context);
	}

	public WeatherWidgetDefault(Context context, boolean compactMode)
	{
		super(context, compactMode);
	}

	protected void init()
	{
		// Base setup runs first; this method then replaces dateFormat and creates remoteViews.
		super.init();
		// Long date pattern for the 4x2 layout; the fresh widget uses "MM/dd" instead.
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		// compactMode decides whether remoteViews is a WeatherRemoteView built from the package
		// name or a WeatherFrameLayout built in the app context with this widget; both use the
		// same layout.
		if (compactMode)
		{
			remoteViews = new WeatherRemoteView(appContext.getPackageName(),
					R.layout.fos_weather_widget_4x2);
		}
		else
		{
			remoteViews = new WeatherFrameLayout(appContext,
					R.layout.fos_weather_widget_4x2, this);
		}
	}

	public void loadResources()
	{
		// Base resources load first; this adds the divider line and background bitmaps that
		// showNoWeather draws.
		super.loadResources();
		// Each bitmap is cached only when loading succeeds, so later lookups must allow for a null
		// entry.
		Bitmap bitmap = Setting.readBitMap(appContext,
				"fos_weather_clock_line");
		if (bitmap != null)
		{
			bitmapCache.put("fos_weather_clock_line", bitmap);
		}
		bitmap = Setting.readBitMap(appContext, "fos_weather_bj");
		if (bitmap != null)
		{
			bitmapCache.put("fos_weather_bj", bitmap);
		}
	}

	public void refreshPanels()
	{
		// Applies textColor to the six text views, then points every listed tappable area at
		// DetailWeather.
		super.refreshPanels();
		// These calls dereference remoteViews before the null check below, so that check does not
		// guard them.
		remoteViews.setTextColor(R.id.weather_city, textColor);
		remoteViews.setTextColor(R.id.weather_state, textColor);
		remoteViews.setTextColor(R.id.weather_state_today, textColor);
		remoteViews.setTextColor(R.id.weather_state_tomorrow, textColor);
		remoteViews.setTextColor(R.id.weather_state_after_tomorrow, textColor);
		remoteViews.setTextColor(R.id.weather_time_week, textColor);
		if (remoteViews != null)
		{
			// An explicit Intent that opens DetailWeather inside this app.
			Intent in = new Intent(appContext, DetailWeather.class);
			// Request code 0 with no flags, so every widget instance builds the same PendingIntent
			// for DetailWeather.
			PendingIntent intent = PendingIntent.getActivity(appContext, 0, in, 0);
			// The same PendingIntent is attached to every listed area, so a tap on any of them
			// opens the detail screen.
			remoteViews.setOnClickPendingIntent(R.id.weather_city, intent);
			remoteViews.setOnClickPendingIntent(R.id.weather_state, intent);
			remoteViews
					.setOnClickPendingIntent(R.id.weather_state_today, intent);
			remoteViews.setOnClickPendingIntent(R.id.weather_state_tomorrow,
					intent);
			remoteViews.setOnClickPendingIntent(
					R.id.weather_state_after_tomorrow, intent);
			remoteViews
					.setOnClickPendingIntent(R.id.weather_time_week, intent);
			remoteViews
					.setOnClickPendingIntent(R.id.default_layout_top, intent);
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer, intent);
			remoteViews.setOnClickPendingIntent(
					R.id.weather_left_panel_content, intent);
			remoteViews.setOnClickPendingIntent(
					R.id.weather_right_panel_content, intent);
			remoteViews.setOnClickPendingIntent(R.id.weather_linearlayout,
					intent);
		}
		// Called last so the date text is set after the colours and click targets are in place.
		updateClock();
	}

	public void showNoWeather()
	{
		super.showNoWeather();
		// The city, the state and all three day fields show the same no-weather string.
		String noWeather = appContext.getResources().getString(
				R.string.app_widget_no_weather);
		remoteViews.setTextViewText(R.id.weather_city, noWeather);
		remoteViews.setTextViewText(R.id.weather_state, noWeather);
		remoteViews.setTextViewText(R.id.weather_state_today, noWeather);
		remoteViews.setTextViewText(R.id.weather_state_tomorrow, noWeather);
		remoteViews.setTextViewText(R.id.weather_state_after_tomorrow,
				noWeather);
		// Icons and background are set only when the bitmap was cached; otherwise the previous
		// image stays.
		Bitmap bitmap = bitmapCache.get("fos_weather_na");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmap);
			remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, bitmap);
			remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow,
					bitmap);
		}
		bitmap = bitmapCache.get("fos_weather_clock_line");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.weather_line, bitmap);
		}
		bitmap = bitmapCache.get("fos_weather_bj");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.widgetBkgLayer, bitmap);
		}
		// Hides the update message once placeholder content is shown.
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
		// Like the other update methods, this ends with the base reset() after the views are
		// written.
		reset();
	}

	public void updateClock()
	{
		super.updateClock();
		// Because refreshPanels also calls this method, the date and weekday view is rewritten on
		// every panel refresh.
		remoteViews.setTextViewText(R.id.weather_time_week, getDateAndWeek());
		reset();
	}

	public void refreshForecast()
	{
		super.refreshForecast();
		// A null list leaves every view unchanged; a list with fewer than three entries makes
		// get() throw IndexOutOfBoundsException.
		ArrayList<WeatherInfo> alw = WeatherUpdateService.weatherList;
		if (alw != null)
		{
			WeatherInfo w;
			// The placeholder bitmap and the no-weather text are fetched once and reused for all
			// three days.
			Bitmap na = bitmapCache.get("fos_weather_na");
			String noWeather = appContext.getResources().getString(
					R.string.app_widget_no_weather);
			boolean hasNa = (na != null);

			// Index 0 is today, 1 tomorrow, 2 the day after, matching the order the server sends.
			w = alw.get(0);
			// A null entry means there is no data for today: the city, state and today fields show
			// the no-weather text, and the placeholder icon is set only if it was cached.
			if (w == null)
			{
				remoteViews.setTextViewText(R.id.weather_city, noWeather);
				remoteViews.setTextViewText(R.id.weather_state, noWeather);
				remoteViews
						.setTextViewText(R.id.weather_state_today, noWeather);
				if (hasNa)
				{
					remoteViews.setImageViewBitmap(R.id.weather_icon_today, na);
				}
			}
			else
			{
				remoteViews.setTextViewText(R.id.weather_city, w.mCity);
				remoteViews.setTextViewText(R.id.weather_state, w.mWeatherState);
				// High and low are stacked on two lines in one view.
				remoteViews.setTextViewText(R.id.weather_state_today, w.mWeatherWind
						+ "\n" + w.mWeatherTempl);
				// Setting.readBitMap may return null for an unknown icon name; unlike the
				// placeholder path, this call is not guarded.
				remoteViews.setImageViewBitmap(R.id.weather_icon_today,
						Setting.readBitMap(appContext, w.mWeatherImage));
			}
			// Tomorrow and the day after only have a forecast line and an icon, with no city or
			// state.
			w = alw.get(1);
			if (w == null)
			{
				remoteViews.setTextViewText(R.id.weather_state_tomorrow,
						noWeather);
				if (hasNa)
				{
					remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow,
							na);
				}
			}
			else
			{
				// The forecast line joins the day label from getRelativeDayName(mFlag) and the
				// temperature text with a space.
				remoteViews.setTextViewText(R.id.weather_state_tomorrow,
						getRelativeDayName(w.mFlag) + " " + w.mWeatherTempl);
				remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow,
						Setting.readBitMap(appContext, w.mWeatherImage));
			}
			w = alw.get(2);
			if (w == null)
			{
				remoteViews.setTextViewText(R.id.weather_state_after_tomorrow,
						noWeather);
				if (hasNa)
				{
					remoteViews.setImageViewBitmap(
							R.id.weather_icon_after_tomorrow, na);
				}
			}
			else
			{
				remoteViews.setTextViewText(R.id.weather_state_after_tomorrow,
						getRelativeDayName(w.mFlag) + " " + w.mWeatherTempl);
				remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow,
						Setting.readBitMap(appContext, w.mWeatherImage));
			}
			// This is reached only when the list was not null, after all three days were written.
			remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
			reset();
		}
	}
}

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

public class WeatherWidget4x2 extends WeatherWidgetBase2
{
	public WeatherWidget4x2(Context context)
	{
		super(context);
	}

	public WeatherWidget4x2(Context context, boolean useRemoteView)
	{
		super(context, useRemoteView);
	}

	protected void createViews()
	{
		super.createViews();
		// Long date pattern for the 4x2 layout; the fresh widget uses "MM/dd" instead.
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		if (useRemoteView)
		{
			remoteViews = new WeatherRemoteView(context.getPackageName(),
					R.layout.fos_weather_widget_4x2);
		}
		else
		{
			remoteViews = new FallbackRemoteViews(context,
					R.layout.fos_weather_widget_4x2, this);
		}
	}

	public void loadBitmaps()
	{
		super.loadBitmaps();
		// Each bitmap is cached only when loading succeeds, so later lookups must allow for a null
		// entry.
		Bitmap bitmap = Setting.loadBitmap(context,
				"fos_weather_clock_line");
		if (bitmap != null)
		{
			bitmaps.put("fos_weather_clock_line", bitmap);
		}
		bitmap = Setting.loadBitmap(context, "fos_weather_bj");
		if (bitmap != null)
		{
			bitmaps.put("fos_weather_bj", bitmap);
		}
	}

	public void bindViews()
	{
		super.bindViews();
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
			Intent in = new Intent(context, DetailWeather.class);
			// Request code 0 with no flags, so every widget instance builds the same PendingIntent
			// for DetailWeather.
			PendingIntent intent = PendingIntent.getActivity(context, 0, in, 0);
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
		updateTime();
	}

	public void showNoWeather()
	{
		super.showNoWeather();
		String noWeather = context.getResources().getString(
				R.string.app_widget_no_weather);
		remoteViews.setTextViewText(R.id.weather_city, noWeather);
		remoteViews.setTextViewText(R.id.weather_state, noWeather);
		remoteViews.setTextViewText(R.id.weather_state_today, noWeather);
		remoteViews.setTextViewText(R.id.weather_state_tomorrow, noWeather);
		remoteViews.setTextViewText(R.id.weather_state_after_tomorrow,
				noWeather);
		// Icons and background are set only when the bitmap was cached; otherwise the previous
		// image stays.
		Bitmap bitmap = (Bitmap) bitmaps.get("fos_weather_na");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmap);
			remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, bitmap);
			remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow,
					bitmap);
		}
		bitmap = (Bitmap) bitmaps.get("fos_weather_clock_line");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.weather_line, bitmap);
		}
		bitmap = (Bitmap) bitmaps.get("fos_weather_bj");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.widgetBkgLayer, bitmap);
		}
		// Hides the update message once placeholder content is shown.
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
		refreshViews();
	}

	public void updateTime()
	{
		super.updateTime();
		remoteViews.setTextViewText(R.id.weather_time_week, getDateWeek());
		refreshViews();
	}

	public void updateWeather()
	{
		super.updateWeather();
		// A null list leaves every view unchanged; a list with fewer than three entries makes
		// get() throw IndexOutOfBoundsException.
		ArrayList<WeatherDayInfo> alw = WeatherUpdateService.weatherList;
		if (alw != null)
		{
			WeatherDayInfo w;
			Bitmap na = (Bitmap) bitmaps.get("fos_weather_na");
			String noWeather = context.getResources().getString(
					R.string.app_widget_no_weather);
			boolean hasNa = (na != null);

			// Index 0 is today, 1 tomorrow, 2 the day after, matching the order the server sends.
			w = alw.get(0);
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
				remoteViews.setTextViewText(R.id.weather_city, w.city);
				remoteViews.setTextViewText(R.id.weather_state, w.state);
				// High and low are stacked on two lines in one view.
				remoteViews.setTextViewText(R.id.weather_state_today, w.high
						+ "\n" + w.low);
				// Setting.loadBitmap may return null for an unknown iconName; unlike the
				// placeholder path, this call is not guarded.
				remoteViews.setImageViewBitmap(R.id.weather_icon_today,
						Setting.loadBitmap(context, w.iconName));
			}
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
				remoteViews.setTextViewText(R.id.weather_state_tomorrow,
						formatWeekday(w.weekday) + " " + w.low);
				remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow,
						Setting.loadBitmap(context, w.iconName));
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
						formatWeekday(w.weekday) + " " + w.low);
				remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow,
						Setting.loadBitmap(context, w.iconName));
			}
			remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
			refreshViews();
		}
	}
}

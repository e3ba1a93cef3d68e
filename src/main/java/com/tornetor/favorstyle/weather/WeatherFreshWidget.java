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

	public WeatherFreshWidget(Context context, boolean useRemoteView)
	{
		super(context, useRemoteView);
	}

	protected void createViews()
	{
		super.createViews();
		// Short month/day pattern; the weekday is appended in updateTime.
		dateFormat = new SimpleDateFormat("MM/dd");
		if (useRemoteView)
		{
			remoteViews = new WeatherRemoteView(context.getPackageName(),
					R.layout.fos_weather_widget_4x2_fresh);
		}
		else
		{
			remoteViews = new FallbackRemoteViews(context,
					R.layout.fos_weather_widget_4x2_fresh, this);
		}
	}

	public void loadBitmaps()
	{
		super.loadBitmaps();
		Bitmap bitmap = Setting.loadBitmap(context, "fos_weather_bj");
		if (bitmap != null)
		{
			bitmaps.put("fos_weather_bj", bitmap);
		}
	}

	public void bindViews()
	{
		super.bindViews();
		remoteViews.setTextColor(R.id.weather_city, textColor);
		remoteViews.setTextColor(R.id.weather_templ_state, textColor);
		remoteViews.setTextColor(R.id.weather_time_week, textColor);
		updateTime();
	}

	public void showNoWeather()
	{
		super.showNoWeather();
        String noWeather = context.getResources().getString(R.string.app_widget_no_weather);
        remoteViews.setTextViewText(R.id.weather_city, noWeather);
        remoteViews.setTextViewText(R.id.weather_templ_state, noWeather);
		Bitmap bitmap = (Bitmap) bitmaps.get("fos_weather_na");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmap);
		}
		bitmap = (Bitmap) bitmaps.get("fos_weather_bj");
		if (bitmap != null)
		{
			remoteViews.setImageViewBitmap(R.id.widgetBkgLayer, bitmap);
		}
		// The click intents are attached only in this method, after refreshViews has already run.
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);//隐藏更新提示
		refreshViews();

		if (remoteViews != null)
		{
			Intent in = new Intent(context, DetailWeather.class);
			PendingIntent intent = PendingIntent.getActivity(context, 0, in, 0);
			remoteViews.setOnClickPendingIntent(R.id.weather_city, intent);
			remoteViews.setOnClickPendingIntent(R.id.weather_templ_state, intent);
			remoteViews.setOnClickPendingIntent(R.id.weather_icon_today, intent);
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer, intent);
			remoteViews.setOnClickPendingIntent(R.id.weather_time_week, intent);
			remoteViews.setOnClickPendingIntent(R.id.fresh_linearlayout_top, intent);
		}
	}

	public void updateTime()
	{
		super.updateTime();
		remoteViews.setTextViewText(R.id.weather_time_week, getDate() + " "
				+ getWeekday(0));
		refreshViews();
	}

	public void updateWeather()
	{
		super.updateWeather();
		ArrayList<WeatherDayInfo> alw = WeatherUpdateService.weatherList;
		// Only index 0 is read, so this widget needs at least one day in the list.
		if (alw != null)
		{
			WeatherDayInfo w;
			Bitmap na = (Bitmap) bitmaps.get("fos_weather_na");
			String noWeather = context.getResources().getString(R.string.app_widget_no_weather);
			boolean hasNa = (na != null);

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
				remoteViews.setTextViewText(R.id.weather_city, w.city);
				// The fresh layout shows only the low value for today.
				remoteViews.setTextViewText(R.id.weather_templ_state, w.low);
				remoteViews.setImageViewBitmap(R.id.weather_icon_today,
						Setting.loadBitmap(context, w.iconName));
			}
			remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);//隐藏更新提示
			refreshViews();
		}
	}
}

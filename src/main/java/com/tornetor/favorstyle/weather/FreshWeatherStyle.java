/*
 * Builds the fresh-style 4x2 weather view, either as a home-screen widget or as an in-app frame,
 * and fills it from shared weather data. init picks the view type, and initWeatherResources caches
 * the background bitmap. initWeather writes placeholder text and images, while updateTime and
 * updateWeather rewrite the date line and the first forecast entry. Each of these steps pushes its
 * result through updateAppWidget. The weather comes from the static
 * WeatherUpdateService.mAllWeather list, not from a parameter.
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
 * 清新风格天气主题类
 */
public class FreshWeatherStyle extends PublicWeatherStyle {
	private int titleColor;

	public FreshWeatherStyle(Context context) {
		super(context);
	}

	public FreshWeatherStyle(Context context, boolean isWidget) {
		super(context, isWidget);
	}

	/**
	 * Both branches use the same layout; mIsWidget only decides whether the views are remote views
	 * for a widget host or a local frame layout that is given this style.
	 */
	protected void init() {
		super.init();

		format = new SimpleDateFormat("MM/dd");

		if (mIsWidget) {
			remoteViews = new WeatherRemoteView(mContext.getPackageName(),
					R.layout.fos_weather_widget_4x2_fresh);
		} else {
			remoteViews = new WeatherFrameLayout(mContext,
					R.layout.fos_weather_widget_4x2_fresh, this);
		}
	}

	/**
	 * The bitmap is cached under the key that initWeather reads, so a resource that fails to load
	 * just leaves the background unset.
	 */
	@Override
	public void initWeatherResources() {
		super.initWeatherResources();

		Bitmap bitmap = Setting.readBitMap(mContext, "fos_weather_bj");
		if (bitmap != null)
			mWeatherDrawable.put("fos_weather_bj", bitmap);
	}

	@Override
	public void initTime() {
		super.initTime();
		remoteViews.setTextColor(R.id.weather_city, mTextColor);
		remoteViews.setTextColor(R.id.weather_templ_state, mTextColor);
		remoteViews.setTextColor(R.id.weather_time_week, mTextColor);
		updateTime();
	}

	/**
	 * Shows the no-weather string and the placeholder icon until updateWeather has data, and makes
	 * the text, icon and background areas open DetailWeather.
	 */
	@Override
	public void initWeather() {
		super.initWeather();

		String na = mContext.getResources().getString(
				R.string.app_widget_no_weather);
		remoteViews.setTextViewText(R.id.weather_city, na);
		remoteViews.setTextViewText(R.id.weather_templ_state, na);

		Bitmap bitmap = mWeatherDrawable.get("fos_weather_na");
		if (bitmap != null)
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmap);

		Bitmap bitmap1 = mWeatherDrawable.get("fos_weather_bj");
		if (bitmap1 != null)
			remoteViews.setImageViewBitmap(R.id.widgetBkgLayer, bitmap1);

		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
		updateAppWidget();
		if (remoteViews != null) {

			// One PendingIntent with request code 0 is shared by all six click targets, so tapping
			// any of them opens the same detail screen.
			Intent intent = new Intent(mContext, DetailWeather.class);
			PendingIntent DetailWeatherPendingIntent = PendingIntent
					.getActivity(mContext, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.weather_city,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_templ_state,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_icon_today,
					DetailWeatherPendingIntent);
			
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_time_week,
					DetailWeatherPendingIntent);
			
			remoteViews.setOnClickPendingIntent(R.id.fresh_linearlayout_top,
					DetailWeatherPendingIntent);
		}
	}

	@Override
	public void updateTime() {
		super.updateTime();
		remoteViews.setTextViewText(R.id.weather_time_week, getTime() + " "
				+ getWeek(0));
		updateAppWidget();
	}

	@Override
	public void updateWeather() {
		super.updateWeather();
		// 更新天气信息
		ArrayList<WeatherInfo> mWeather = WeatherUpdateService.mAllWeather;
		// The shared list is read once into a local; a null list leaves the view as initWeather
		// set it. GetWeatherTask.parseResult only stores lists with at least one entry, so get(0)
		// finds an element in lists stored there.
		if (mWeather != null) {
			Bitmap bitmapNA = mWeatherDrawable.get("fos_weather_na");
			String na = mContext.getResources().getString(
					R.string.app_widget_no_weather);
			boolean isHaveBitmap = false;
			if (bitmapNA != null)
				isHaveBitmap = true;

			// Only the first entry is shown; a null entry falls back to the no-weather text, and
			// the placeholder icon is set only if it was cached.
			WeatherInfo info = mWeather.get(0);
			if (info == null) {
				remoteViews.setTextViewText(R.id.weather_city, na);
				remoteViews.setTextViewText(R.id.weather_templ_state, na);
				if (isHaveBitmap)
					remoteViews.setImageViewBitmap(R.id.weather_icon_today,
							bitmapNA);
			} else {
				remoteViews.setTextViewText(R.id.weather_city, info.mCity);
				remoteViews.setTextViewText(R.id.weather_templ_state,
						info.mWeatherTempl);
				// mWeatherImage is a resource name that GetWeatherTask.getWeatherImage picked from
				// the weather state, for example fos_weather_weather_qing.
				remoteViews.setImageViewBitmap(R.id.weather_icon_today,
						Setting.readBitMap(mContext, info.mWeatherImage));
			}
			remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
			updateAppWidget();
		}

	}
}

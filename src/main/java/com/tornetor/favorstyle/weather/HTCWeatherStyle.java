/*
 * Builds the HTC-style 4x2 weather widget or in-app frame and fills it from shared weather data.
 * init picks the view type, and initWeatherResources caches three background bitmaps and reads a
 * theme title color. initTime wires click targets and colors, initWeather writes placeholders, and
 * updateTime and updateWeather rewrite the date line and the first forecast entry. City and state
 * text use mTextColor, while temperature and date use titleColor. Weather is read from the static
 * WeatherUpdateService.mAllWeather list.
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
 * HTC窗口天气主题类
 */
public class HTCWeatherStyle extends PublicWeatherStyle {
	/**
	 * Stays 0 until initWeatherResources sets it, so if initTime runs first the temperature and
	 * date text get color 0.
	 */
	private int titleColor;

	public HTCWeatherStyle(Context context) {
		super(context);
	}

	public HTCWeatherStyle(Context context, boolean isWidget) {
		super(context, isWidget);
	}

	/**
	 * Both branches use the same layout; mIsWidget only chooses remote views for a widget host or
	 * a local frame layout bound to this style.
	 */
	protected void init() {
		super.init();
		format = new SimpleDateFormat("MM/dd");

		if (mIsWidget) {
			remoteViews = new WeatherRemoteView(mContext.getPackageName(),
					R.layout.fos_weather_widget_4x2_htc);
		} else {
			remoteViews = new WeatherFrameLayout(mContext,
					R.layout.fos_weather_widget_4x2_htc, this);
		}
	}

	/**
	 * Each background is cached only if it loads, under the key initWeather later reads. The title
	 * color lookup passes fos_weather_white as its default.
	 */
	@Override
	public void initWeatherResources() {
		super.initWeatherResources();

		Bitmap bitmap = Setting.readBitMap(mContext, "fos_weather_bj01");
		if (bitmap != null)
			mWeatherDrawable.put("fos_weather_bj01", bitmap);

		bitmap = Setting.readBitMap(mContext, "fos_weather_bj02");
		if (bitmap != null)
			mWeatherDrawable.put("fos_weather_bj02", bitmap);

		bitmap = Setting.readBitMap(mContext, "fos_weather_bj03");
		if (bitmap != null)
			mWeatherDrawable.put("fos_weather_bj03", bitmap);

		titleColor = Setting.getThemeColor(mContext,
				"weather_text_up_title_color",
				mContext.getResources().getColor(R.color.fos_weather_white));
	}

	/**
	 * Does not call super.initTime. It registers a broadcast to WeatherWidget with action
	 * com.tornetor.WeatherPanelHotArea on widgetABSLayout, applies the theme typeface when one is
	 * set, and sets colors before updateTime pushes the view.
	 */
	@Override
	public void initTime() {
		Intent active;
		PendingIntent TextInfoLeftHotArea;
		active = new Intent(mContext, WeatherWidget.class);
		active.setAction("com.tornetor.WeatherPanelHotArea");
		TextInfoLeftHotArea = PendingIntent.getBroadcast(mContext, 1, active,
				1);
		remoteViews.setOnClickPendingIntent(R.id.widgetABSLayout,
				TextInfoLeftHotArea);
		if (Setting.ThemeFontTypeface != null) {
			remoteViews.setTypeface(Setting.ThemeFontTypeface);
		}

		remoteViews.setTextColor(R.id.weather_city, mTextColor);
		remoteViews.setTextColor(R.id.weather_state, mTextColor);
		remoteViews.setTextColor(R.id.weather_templ, titleColor);
		remoteViews.setTextColor(R.id.weather_time_week, titleColor);

		if (remoteViews != null) {
			// The PendingIntent for the detail screen uses request code 0 and goes on seven areas,
			// separate from the broadcast above, which uses request code 1.
			Intent intent = new Intent(mContext, DetailWeather.class);
			PendingIntent DetailWeatherPendingIntent = PendingIntent
					.getActivity(mContext, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.weather_city,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_state,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_templ,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_time_week,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.linearlayout_top,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.linearlayout_weather_bottom,
					DetailWeatherPendingIntent);
		}
		updateTime();
	}

	/**
	 * Sets the placeholder state: the no-weather string in all three text fields, the placeholder
	 * icon, and the three cached backgrounds on the main layer and the hour and minute frames.
	 * Each bitmap is set only if it was cached.
	 */
	@Override
	public void initWeather() {
		super.initWeather();

		String na = mContext.getResources().getString(
				R.string.app_widget_no_weather);
		remoteViews.setTextViewText(R.id.weather_city, na);
		remoteViews.setTextViewText(R.id.weather_templ, na);
		remoteViews.setTextViewText(R.id.weather_state, na);

		Bitmap bitmap = mWeatherDrawable.get("fos_weather_na");
		if (bitmap != null)
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmap);

		Bitmap bitmap1 = mWeatherDrawable.get("fos_weather_bj01");
		if (bitmap1 != null)
			remoteViews.setImageViewBitmap(R.id.widgetBkgLayer, bitmap1);

		bitmap1 = mWeatherDrawable.get("fos_weather_bj02");
		if (bitmap1 != null)
			remoteViews.setImageViewBitmap(R.id.hour_framelayout_bg, bitmap1);

		bitmap1 = mWeatherDrawable.get("fos_weather_bj03");
		if (bitmap1 != null)
			remoteViews.setImageViewBitmap(R.id.minute_framelayout_bg, bitmap1);

		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
		updateAppWidget();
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
		// A null list leaves the placeholders in place. Lists stored by GetWeatherTask.parseResult
		// always have at least one entry, so get(0) finds an element there.
		if (mWeather != null) {
			Bitmap bitmapNA = mWeatherDrawable.get("fos_weather_na");
			String na = mContext.getResources().getString(
					R.string.app_widget_no_weather);
			boolean isHaveBitmap = false;
			if (bitmapNA != null)
				isHaveBitmap = true;

			WeatherInfo info = mWeather.get(0);
			// A null first entry resets all three texts to the no-weather string. Otherwise city,
			// temperature and state come from the entry, and the icon loads from the resource name
			// that getWeatherImage picked.
			if (info == null) {
				remoteViews.setTextViewText(R.id.weather_city, na);
				remoteViews.setTextViewText(R.id.weather_templ, na);
				remoteViews.setTextViewText(R.id.weather_state, na);
				if (isHaveBitmap)
					remoteViews.setImageViewBitmap(R.id.weather_icon_today,
							bitmapNA);
			} else {
				remoteViews.setTextViewText(R.id.weather_city, info.mCity);
				remoteViews.setTextViewText(R.id.weather_templ,
						info.mWeatherTempl);
				remoteViews.setTextViewText(R.id.weather_state,
						info.mWeatherState);
				remoteViews.setImageViewBitmap(R.id.weather_icon_today,
						Setting.readBitMap(mContext, info.mWeatherImage));
			}
			// Hides the message view whenever data is present, then pushes the update.
			remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
			updateAppWidget();
		}
	}
}

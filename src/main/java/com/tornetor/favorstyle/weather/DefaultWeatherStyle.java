/*
 * Fills the fixed 4x2 weather layout, either as a home-screen RemoteViews or as an in-app
 * WeatherFrameLayout, and pushes each change with updateAppWidget. initWeatherResources adds a
 * divider and a mask bitmap to the parent's cache. initTime colours the text and binds the
 * DetailWeather click to many views, and initWeather shows "no weather" placeholders. updateTime
 * adds the week text, while updateWeather writes city, state, wind and temperature for today and
 * flag plus temperature for the next two days from WeatherUpdateService.mAllWeather.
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

public class DefaultWeatherStyle extends PublicWeatherStyle {

	public DefaultWeatherStyle(Context context) {
		super(context);
	}
	
	public DefaultWeatherStyle(Context context, boolean isWidget) {
		super(context, isWidget);
	}


	/**
	 * Sets the date pattern, using Chinese year, month and day markers, and picks the widget or
	 * in-app container for the same layout.
	 */
	@Override
    protected void init() {
		super.init();
	    format = new SimpleDateFormat("yyyy年MM月dd日");
		if (mIsWidget) {
			remoteViews = 
					new WeatherRemoteView(mContext.getPackageName(), R.layout.fos_weather_widget_4x2);;
		}
		else {
			remoteViews = new WeatherFrameLayout(mContext, 
					R.layout.fos_weather_widget_4x2, this);
		}
	}
	
	/**
	 * Adds the divider bitmap and the background mask to the cache after the parent's resources;
	 * missing files are just not cached.
	 */
	@Override
	public void initWeatherResources() {
		super.initWeatherResources();
	    
		Bitmap bitmap = Setting.readBitMap(mContext, "fos_weather_clock_line");
		if (bitmap != null) {
			mWeatherDrawable.put("fos_weather_clock_line", bitmap);
		}

		//蒙版
		bitmap = Setting.readBitMap(mContext, "fos_weather_bj");
		if (bitmap != null) {
			mWeatherDrawable.put("fos_weather_bj", bitmap);
		} 
	}

	/**
	 * Every listed text view gets mTextColor, and each listed view and panel opens DetailWeather
	 * when tapped, all through one PendingIntent with request code 0. updateTime then draws the
	 * clock and week.
	 */
	@Override
	public void initTime() {
		super.initTime();
		remoteViews.setTextColor(R.id.weather_city, mTextColor);
		remoteViews.setTextColor(R.id.weather_state, mTextColor);
		remoteViews.setTextColor(R.id.weather_state_today, mTextColor);
		remoteViews.setTextColor(R.id.weather_state_tomorrow, mTextColor);
		remoteViews.setTextColor(R.id.weather_state_after_tomorrow, mTextColor);
		remoteViews.setTextColor(R.id.weather_time_week, mTextColor);
		
		if (remoteViews != null) {
			Intent Intent = new Intent(mContext, DetailWeather.class);
			
			PendingIntent DetailWeatherPendingIntent = PendingIntent
					.getActivity(mContext, 0, Intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.weather_city,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_state,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_state_today,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_state_tomorrow,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_state_after_tomorrow,
					DetailWeatherPendingIntent);
			
			remoteViews.setOnClickPendingIntent(R.id.weather_time_week,
					DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.default_layout_top, DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer, DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_left_panel_content, DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_right_panel_content, DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_linearlayout, DetailWeatherPendingIntent);
		}
		updateTime();
		
	}

	/**
	 * Shows the "no weather" text and unknown-weather icon for all three days, sets the divider
	 * and mask layers when cached, and hides TextViewMessage before pushing the views.
	 */
	@Override
	public void initWeather() {
		super.initWeather();
		String na = mContext.getResources().getString(R.string.app_widget_no_weather);
		remoteViews.setTextViewText(R.id.weather_city, na);
		remoteViews.setTextViewText(R.id.weather_state, na);
		remoteViews.setTextViewText(R.id.weather_state_today, na);
		remoteViews.setTextViewText(R.id.weather_state_tomorrow, na);
		remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, na);
		Bitmap bitmap = mWeatherDrawable.get("fos_weather_na");//未知图片
		if (bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmap);
			remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, bitmap);
			remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, bitmap);
		}
		//图片层
		Bitmap bitmapLine = mWeatherDrawable.get("fos_weather_clock_line");
	    if (bitmapLine != null){
	    	remoteViews.setImageViewBitmap(R.id.weather_line, bitmapLine);
	    }
		
		// 背景层
	    Bitmap bitmapBj = mWeatherDrawable.get("fos_weather_bj");
	    if (bitmapBj != null){
	    	remoteViews.setImageViewBitmap(R.id.widgetBkgLayer, bitmapBj);
	    }
	    
	    remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
	    updateAppWidget();
	}

	/**
	 * Adds the week text from getZhouWeek after the parent's time update and pushes the views.
	 */
	@Override
	public void updateTime() {
		super.updateTime();
		remoteViews.setTextViewText(R.id.weather_time_week, getZhouWeek());
		updateAppWidget();
	}
	

	/**
	 * Reads list indexes 0, 1 and 2 for today, tomorrow and the day after, so the list needs at
	 * least three entries, or get throws IndexOutOfBoundsException. A null entry gets the "no
	 * weather" text and, if cached, the unknown icon. Nothing is drawn or pushed when the list
	 * itself is null.
	 */
	@Override
	public void updateWeather() {
		super.updateWeather();
		ArrayList<WeatherInfo> presults = WeatherUpdateService.mAllWeather;
		if (presults != null) {
			Bitmap bitmapNA = mWeatherDrawable.get("fos_weather_na");
			String na = mContext.getResources().getString(R.string.app_widget_no_weather);
			boolean isHaveBitmap = false;
			if (bitmapNA != null) {
				isHaveBitmap = true;
			}
			WeatherInfo info = presults.get(0);//今天
			if (info == null) {
				remoteViews.setTextViewText(R.id.weather_city, na);
				remoteViews.setTextViewText(R.id.weather_state, na);
				remoteViews.setTextViewText(R.id.weather_state_today, na);
				if (isHaveBitmap) {
					remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmapNA);
				}
			}
			else {
				// Today shows wind above temperature, split by a newline, and its icon is read by
				// name rather than from the cache.
				remoteViews.setTextViewText(R.id.weather_city, info.mCity);//地点
				remoteViews.setTextViewText(R.id.weather_state, info.mWeatherState);//天气状态
				remoteViews.setTextViewText(R.id.weather_state_today, //温度 风力
						new StringBuilder(String.valueOf(info.mWeatherWind))
						.append("\n").append(info.mWeatherTempl).toString());
				remoteViews.setImageViewBitmap(R.id.weather_icon_today, 
						Setting.readBitMap(mContext, info.mWeatherImage));
			}//结束今天
			
			info = presults.get(1);//明天
			if (info == null) {
				remoteViews.setTextViewText(R.id.weather_state_tomorrow, na);
				if (isHaveBitmap) {
					remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, bitmapNA);
				}
			}
			else {
				// The next two days show transformWeatherFlag of the entry's flag, a space, then
				// the temperature.
				remoteViews.setTextViewText(R.id.weather_state_tomorrow, //周几,
						new StringBuilder(String.valueOf(transformWeatherFlag(info.mFlag)))
						.append(" ").append(info.mWeatherTempl).toString());
				remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, 
						Setting.readBitMap(mContext, info.mWeatherImage));
			}//结束明天
			
			info = presults.get(2);//后天
			if (info == null) {
				remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, na);
				if (isHaveBitmap) {
					remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, bitmapNA);
				}
			}
			else {
				remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, //周几
						new StringBuilder(String.valueOf(transformWeatherFlag(info.mFlag)))
						.append(" ").append(info.mWeatherTempl).toString());
				remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, 
						Setting.readBitMap(mContext, info.mWeatherImage));
			}//结束后天
			
			remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
			updateAppWidget();
		}

	}

	

}

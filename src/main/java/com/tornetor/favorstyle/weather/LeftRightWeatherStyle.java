/*
 * Draws a left/right weather panel, either as a home-screen widget or as an in-app frame layout,
 * on top of the shared clock logic in PublicWeatherStyle. The flow is: initWeatherResources loads
 * themed bitmaps and colours into the shared table, initTime colours the text and wires taps to
 * the detail activity, initWeather fills every field with placeholders, and
 * updateTime/updateWeather later swap in real values. updateWeather reads the service's static
 * list and fills slots 0, 1 and 2 as today, tomorrow and the day after. Each step ends with
 * updateAppWidget, so widget mode pushes its views after every change.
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

public class LeftRightWeatherStyle extends PublicWeatherStyle {
	
	/**
	 * Theme colour for city, state, temperature and forecast labels; it stays 0 until
	 * initWeatherResources has run.
	 */
	private int titleColor;
	Lunar mLunar;
	
	public LeftRightWeatherStyle(Context context) {
		super(context);
	}
	
	public LeftRightWeatherStyle(Context context, boolean isWidget) {
		super(context, isWidget);
	}
	
	/**
	 * Runs from inside the superclass constructor, so any field initializer added to this class
	 * would run afterwards and overwrite what is set here.
	 */
	@Override
	protected void init() {
		super.init();		
		// Drives getTime, so the weather_time view shows a year/month/day date rather than a
		// clock.
		format = new SimpleDateFormat("yyyy/MM/dd");
		// Both branches inflate the same layout; only the widget variant is later pushed by
		// updateAppWidget.
		if (mIsWidget) {
			remoteViews = new WeatherRemoteView(mContext.getPackageName(), R.layout.fos_weather_widget_4x2_lr);
		} else {
			remoteViews = new WeatherFrameLayout(mContext, R.layout.fos_weather_widget_4x2_lr,this);
		}
		mLunar = new Lunar();
	}
	
	public void initWeatherResources() {
		// The superclass clears the table and loads digits and the "na" icon first; the three
		// backgrounds and the place marker are added on top and skipped if the theme lacks them.
		super.initWeatherResources();		
		Bitmap _Bitmap = Setting.readBitMap(mContext, "fos_weather_bj01");
		if (_Bitmap != null) {
			mWeatherDrawable.put("fos_weather_bj01", _Bitmap);
		}
		
		_Bitmap = Setting.readBitMap(mContext, "fos_weather_bj02");
		if (_Bitmap != null) {
			mWeatherDrawable.put("fos_weather_bj02", _Bitmap);
		}
		
		_Bitmap = Setting.readBitMap(mContext, "fos_weather_bj03");
		if (_Bitmap != null) {
			mWeatherDrawable.put("fos_weather_bj03", _Bitmap);
		}
		
		_Bitmap = Setting.readBitMap(mContext, "fos_weather_place");
		if (_Bitmap != null) {
			mWeatherDrawable.put("fos_weather_place", _Bitmap);
		}			
		// Falls back to the white colour resource when the theme defines no title colour.
		titleColor = Setting.getThemeColor(mContext, 
				"weather_text_up_title_color", mContext.getResources().getColor(R.color.fos_weather_white));
	}
	
	@Override
	public void initTime() {
		super.initTime();
		// Uses titleColor and mTextColor, so initWeatherResources must run before this.
		remoteViews.setTextColor(R.id.weather_city, titleColor);
		remoteViews.setTextColor(R.id.weather_state, titleColor);
		remoteViews.setTextColor(R.id.weather_templ, titleColor);
		remoteViews.setTextColor(R.id.weather_label_week_tomorrow, titleColor);
		remoteViews.setTextColor(R.id.weather_label_week_after_tomorrow, titleColor);
		remoteViews.setTextColor(R.id.weather_state_tomorrow, titleColor);
		remoteViews.setTextColor(R.id.weather_state_after_tomorrow, titleColor);
		
		remoteViews.setTextColor(R.id.weather_time, mTextColor);
		remoteViews.setTextColor(R.id.weather_week, mTextColor);
		remoteViews.setTextColor(R.id.weather_nongli, mTextColor);
		
		if(remoteViews != null){
			// Every tap area on the panel opens the same DetailWeather activity with request code
			// 0.
			Intent intent = new Intent(mContext, DetailWeather.class);
			PendingIntent DetailWeatherPendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer, DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_panel_content_top, DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_panel_content, DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_layer, DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_layer_right, DetailWeatherPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_future_layer_left, DetailWeatherPendingIntent);
		}				
		// Fills the date, weekday and lunar text right away instead of waiting for the next time
		// broadcast.
		updateTime();		
	}
	
	public void initWeather() {
		super.initWeather();		
		// Every weather text shows the "no weather" string until updateWeather gets data.
		String null_str = mContext.getResources().getString(R.string.app_widget_no_weather);
		remoteViews.setTextViewText(R.id.weather_city, null_str);
		remoteViews.setTextViewText(R.id.weather_templ, null_str);	
		remoteViews.setTextViewText(R.id.weather_state, null_str);
		remoteViews.setTextViewText(R.id.weather_state_tomorrow, null_str);
		remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, null_str);
		
		// A theme without the "na" bitmap leaves the three forecast icons unchanged.
		Bitmap _Bitmap = mWeatherDrawable.get("fos_weather_na");
		if (_Bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.weather_icon_today, _Bitmap);
			remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, _Bitmap);
			remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, _Bitmap);
		}
		
		_Bitmap = mWeatherDrawable.get("fos_weather_place");
		if (_Bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.weather_icon_place, _Bitmap);
		}
		
		_Bitmap = mWeatherDrawable.get("fos_weather_bj01");
		if (_Bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.weather_current_layer, _Bitmap);
		}
		
		_Bitmap = mWeatherDrawable.get("fos_weather_bj02");
		if (_Bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.weather_future_layer, _Bitmap);
		}
		
		_Bitmap = mWeatherDrawable.get("fos_weather_bj03");
		if (_Bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.weather_content_layer, _Bitmap);
		}
			
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
		updateAppWidget();
	}
	
	/**
	 * Reads the stored date, which is only refreshed by updateDate.
	 */
	public void updateTime() {
		super.updateTime();
		remoteViews.setTextViewText(R.id.weather_time, getTime());
		// Offsets 0, 1 and 2 give today's, tomorrow's and the next day's weekday, wrapping past
		// Saturday.
		remoteViews.setTextViewText(R.id.weather_week, getWeek(0));
		remoteViews.setTextViewText(R.id.weather_nongli, getNongLi());
		remoteViews.setTextViewText(R.id.weather_label_week_tomorrow, getWeek(1));
		remoteViews.setTextViewText(R.id.weather_label_week_after_tomorrow, getWeek(2));
		updateAppWidget();
	}
	
	public void updateWeather() {
		super.updateWeather();
		// Static list owned by the update service; when it is null the method changes nothing and
		// does not push the widget.
		ArrayList<WeatherInfo> allWeather = WeatherUpdateService.mAllWeather;
		if(allWeather != null){
			Bitmap _Bitmap = mWeatherDrawable.get("fos_weather_na");
			String null_str = mContext.getResources().getString(R.string.app_widget_no_weather);
			// Checked once and reused as the fallback icon for any of the three slots whose entry
			// is null.
			boolean isHaveBitmap = _Bitmap != null ? true : false;
			// Assumes the list holds at least three entries, today first.
			WeatherInfo wi = allWeather.get(0);
			if (wi == null) {
				remoteViews.setTextViewText(R.id.weather_city, null_str);
				remoteViews.setTextViewText(R.id.weather_templ, null_str);
				remoteViews.setTextViewText(R.id.weather_state, null_str);
				if (isHaveBitmap) {
					remoteViews.setImageViewBitmap(R.id.weather_icon_today, _Bitmap);
				}
			} else {
				remoteViews.setTextViewText(R.id.weather_city, wi.mCity);
				remoteViews.setTextViewText(R.id.weather_templ, wi.mWeatherTempl);
				remoteViews.setTextViewText(R.id.weather_state, wi.mWeatherState);				
				// Icons are read from storage by the name in the entry on every update and are not
				// stored in the shared table.
				remoteViews.setImageViewBitmap(
						R.id.weather_icon_today, Setting.readBitMap(mContext, wi.mWeatherImage));
			}
			
			wi = allWeather.get(1);
			if (wi == null) {
				remoteViews.setTextViewText(R.id.weather_state_tomorrow, null_str);
				if(isHaveBitmap){
					remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, _Bitmap);
				}				
			} else {
				// The forecast slots show only the mWeatherTempl text; city and state are shown
				// for today alone.
				remoteViews.setTextViewText(R.id.weather_state_tomorrow, wi.mWeatherTempl);
				remoteViews.setImageViewBitmap(
						R.id.weather_icon_tomorrow, Setting.readBitMap(mContext, wi.mWeatherImage));
			}
			
			wi = allWeather.get(2);
			if (wi == null) {
				remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, null_str);
				if(isHaveBitmap){
					remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, _Bitmap);
				}
			} else {
				remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, wi.mWeatherTempl);
				remoteViews.setImageViewBitmap(
						R.id.weather_icon_after_tomorrow, Setting.readBitMap(mContext, wi.mWeatherImage));
			}
			
			remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
			updateAppWidget();
		}
	}
}

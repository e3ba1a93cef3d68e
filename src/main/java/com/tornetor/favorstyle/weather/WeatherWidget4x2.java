/*
 * Draws a 4x2 weather widget showing the city, the date and three days of forecast. init picks the
 * view holder, and loadResources caches the background bitmaps and theme colours. refreshPanels
 * applies those colours and the click targets. updateClock, showNoWeather and refreshForecast fill
 * texts and images from the clock, from a fallback message or from
 * WeatherUpdateService.weatherList. Each of these ends with reset().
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

public class WeatherWidget4x2 extends WeatherWidgetBase2 {

	private int upTitleColor;
	
	public WeatherWidget4x2(Context context) {
		super(context);
	}
	
	public WeatherWidget4x2(Context context,boolean compactMode) {
		super(context,compactMode);
	}

	@Override
	protected void init() {
		super.init();
		// Two-digit month and day separated by a slash.
		dateFormat = new SimpleDateFormat("MM/dd");
		// Both branches use the same layout. Compact mode builds a WeatherRemoteView from the
		// package name; otherwise a WeatherFrameLayout is built and given this widget.
		if (compactMode) {
			remoteViews = new WeatherRemoteView(appContext.getPackageName(), R.layout.fos_weather_widget_4x2_ud);
		} else
			remoteViews = new WeatherFrameLayout(appContext, R.layout.fos_weather_widget_4x2_ud, this);
	}

	@Override
	public void loadResources() {
		super.loadResources();

		// Backgrounds are cached only when readable, so showNoWeather skips any layer whose bitmap
		// is missing.
		Bitmap bitmap = Setting.readBitMap(appContext, "fos_weather_bj01");
		if (bitmap != null)
			bitmapCache.put("fos_weather_bj01", bitmap);

		bitmap = Setting.readBitMap(appContext, "fos_weather_bj02");
		if (bitmap != null)
			bitmapCache.put("fos_weather_bj02", bitmap);

		// Theme colours fall back to the bundled defaults when the theme does not set them.
		textColor = Setting.getThemeColor(appContext, "weather_text_color",
				appContext.getResources().getColor(R.color.fos_weather_def_color1));
		
		this.upTitleColor = Setting.getThemeColor(appContext, "weather_text_up_title_color",
                appContext.getResources().getColor(R.color.fos_weather_def_color2));
	}

	@Override
	public void refreshPanels() {
		super.refreshPanels();
		
		// The city and date line use the title colour; the states and weekday labels use the
		// general text colour.
		this.remoteViews.setTextColor(R.id.weather_city, this.upTitleColor);
		this.remoteViews.setTextColor(R.id.weather_time_week, this.upTitleColor);
		
		this.remoteViews.setTextColor(R.id.weather_state, this.textColor);
        this.remoteViews.setTextColor(R.id.weather_state_tomorrow, this.textColor);
        this.remoteViews.setTextColor(R.id.weather_state_after_tomorrow, this.textColor);

        this.remoteViews.setTextColor(R.id.weather_label_week, this.textColor);
        this.remoteViews.setTextColor(R.id.weather_label_week_tomorrow, this.textColor);
        this.remoteViews.setTextColor(R.id.weather_label_week_after_tomorrow, this.textColor);
		
		if (remoteViews != null) {
				
			// All three click areas share one PendingIntent that opens DetailWeather.
			Intent intent = new Intent(appContext, DetailWeather.class);

			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,
					intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_left_panel_content, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_content_panel_content, pendingIntent);
		}
		// Called last so the date and weekday labels are refreshed along with the new panels.
		updateClock();
	}
	
	@Override
	public void showNoWeather() {
		super.showNoWeather();
		String noWeatherMsg = this.appContext.getResources().getString(R.string.app_widget_no_weather);
		remoteViews.setTextViewText(R.id.weather_city, noWeatherMsg);
        remoteViews.setTextViewText(R.id.weather_state, noWeatherMsg);
        remoteViews.setTextViewText(R.id.weather_state_tomorrow, noWeatherMsg);
        
        remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, noWeatherMsg);
        
        
        // If the cache has no "fos_weather_na" entry, the three icons are left unchanged.
        Bitmap iconImg = this.bitmapCache.get("fos_weather_na");
        if (iconImg != null) {
        	remoteViews.setImageViewBitmap(R.id.weather_icon_today, iconImg);
        	remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, iconImg);
        	remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, iconImg);
        }
        
        
        Bitmap layerImg = this.bitmapCache.get("fos_weather_bj01");
        if (layerImg != null) {
        	remoteViews.setImageViewBitmap(R.id.weather_title_layer,layerImg);
        }

		layerImg = this.bitmapCache.get("fos_weather_bj02");
        if (layerImg != null) {
            remoteViews.setImageViewBitmap(R.id.weather_content_layer,layerImg);
        }
		reset();
	}
	
	@Override
	public void updateClock() {
		super.updateClock();
		remoteViews.setTextViewText(R.id.weather_time_week, getDateAndWeek());
        // Offsets 0, 1 and 2 label today, tomorrow and the day after, matching the three forecast
        // columns.
        remoteViews.setTextViewText(R.id.weather_label_week, getWeekDay(0));
        remoteViews.setTextViewText(R.id.weather_label_week_tomorrow, getWeekDay(1));
        remoteViews.setTextViewText(R.id.weather_label_week_after_tomorrow, getWeekDay(2));
        reset();
	}
	
	@Override
    public void refreshForecast() {
        super.refreshForecast();
        // Nothing is drawn while the shared list is null. Otherwise it must hold at least three
        // entries, since indexes 0 to 2 are read.
        ArrayList<WeatherInfo> featherList = WeatherUpdateService.weatherList;
        if (featherList != null) {
            Bitmap bitmap = this.bitmapCache.get("fos_weather_na");
            String noWeatherMsg = this.appContext.getResources().getString(R.string.app_widget_no_weather);

            boolean hasBitmap;
            
            if (bitmap != null)
            	hasBitmap = true;
            else
            	hasBitmap = false;
            
            WeatherInfo dayInfo = featherList.get(0);
            // A null entry shows the no-weather text and, if it is cached, the fallback icon. Only
            // entry 0 supplies the city name.
            if (dayInfo == null) {
            	remoteViews.setTextViewText(R.id.weather_city, noWeatherMsg);
                remoteViews.setTextViewText(R.id.weather_state, noWeatherMsg);
                if (hasBitmap)
                    remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmap);
            } else {
                remoteViews.setTextViewText(R.id.weather_city, dayInfo.mCity);
                remoteViews.setTextViewText(R.id.weather_state, dayInfo.mWeatherState);
                // The icon is read each time by the image name in the entry, not taken from
                // bitmapCache.
                remoteViews.setImageViewBitmap(R.id.weather_icon_today, Setting.readBitMap(appContext, dayInfo.mWeatherImage));
            }
            
            dayInfo = featherList.get(1);
            if (dayInfo == null) {
                remoteViews.setTextViewText(R.id.weather_state_tomorrow, noWeatherMsg);
                if (hasBitmap)
                    remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, bitmap);
            } else {
                remoteViews.setTextViewText(R.id.weather_state_tomorrow, dayInfo.mWeatherState);
                remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, Setting.readBitMap(appContext, dayInfo.mWeatherImage));
            }
            
            dayInfo = featherList.get(2);
            if (dayInfo == null) {
                remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, noWeatherMsg);
                if (hasBitmap)
                    remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, bitmap);
            } else {
                remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, dayInfo.mWeatherState);
                remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, Setting.readBitMap(appContext, dayInfo.mWeatherImage));
            }
            // Hides the message view once forecast data has been applied.
            remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
            reset();
            
        }
    }

}

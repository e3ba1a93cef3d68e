/*
 * Draws a three-day weather panel for today, tomorrow and the day after. It draws either as a
 * home-screen widget through WeatherRemoteView or in-process through WeatherFrameLayout, and both
 * are driven through the same remoteViews setters. initWeatherResources must run before initTime:
 * it loads the two background bitmaps and sets titleColor and mTextColor, and until then
 * titleColor is 0, a fully transparent colour. initWeather fills every slot with the "no weather"
 * string and icon. updateWeather then fills slots 0–2 from the shared list
 * WeatherUpdateService.mAllWeather. Each init and update step ends by calling updateAppWidget so
 * the changes are pushed out.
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

public class UpDownWeatherStyle extends PublicWeatherStyle {
    /**
     * Colour for the city and week title texts, read from the theme in initWeatherResources; the
     * day-slot texts use mTextColor instead.
     */
    private int titleColor;

    public UpDownWeatherStyle(Context context) {
        super(context);
    }

    public UpDownWeatherStyle(Context context, boolean isWidget) {
        super(context, isWidget);
    }

    protected void init() {
        super.init();
        // Two-digit month and day separated by a slash; the field is declared outside this class.
        format = new SimpleDateFormat("MM/dd");

        // Both back ends inflate the same 4x2 layout, so the view ids used below resolve either
        // way. The frame layout also receives this style so it can call refresh when it is
        // attached to a window.
        if (mIsWidget) {
            remoteViews = new WeatherRemoteView(mContext.getPackageName(), R.layout.fos_weather_widget_4x2_ud);
        } else {
            remoteViews = new WeatherFrameLayout(mContext, R.layout.fos_weather_widget_4x2_ud, this);
        }
    }

    public void initWeatherResources() {
        super.initWeatherResources();
        // Each background bitmap is stored only if it loads, so initWeather can skip a background
        // layer that is missing from the theme.
        Bitmap bitmap = Setting.readBitMap(mContext,"fos_weather_bj01");
        if (bitmap != null) {
            mWeatherDrawable.put("fos_weather_bj01", bitmap);
        }
        bitmap = Setting.readBitMap(mContext,"fos_weather_bj02");
        if (bitmap != null) {
            mWeatherDrawable.put("fos_weather_bj02", bitmap);
        }
        // The theme colours fall back to the app's two default weather colours when the theme does
        // not define them.
        mTextColor = Setting.getThemeColor(mContext,"weather_text_color",mContext.getResources().getColor(com.tornetor.R.color.fos_weather_def_color1));
        titleColor = Setting.getThemeColor(mContext,"weather_text_up_title_color",mContext.getResources().getColor(com.tornetor.R.color.fos_weather_def_color2));
    }

    public void initTime() {
        super.initTime();
        // City and week-of-year use the title colour, while the per-day state and weekday labels
        // use the body colour.
        remoteViews.setTextColor(R.id.weather_city, titleColor);
        remoteViews.setTextColor(R.id.weather_time_week, titleColor);
        remoteViews.setTextColor(R.id.weather_state, mTextColor);
        remoteViews.setTextColor(R.id.weather_state_tomorrow, mTextColor);
        remoteViews.setTextColor(R.id.weather_state_after_tomorrow, mTextColor);
        remoteViews.setTextColor(R.id.weather_label_week, mTextColor);
        remoteViews.setTextColor(R.id.weather_label_week_tomorrow, mTextColor);
        remoteViews.setTextColor(R.id.weather_label_week_after_tomorrow, mTextColor);

        if (remoteViews != null) {
            // The same PendingIntent, with request code 0 and no flags, is bound to the background
            // layer and both content panels, so a tap on any of them opens DetailWeather.
            Intent intent = new Intent(mContext, DetailWeather.class);
            PendingIntent DetailWeatherPendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widgetBkgLayer, DetailWeatherPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.weather_left_panel_content, DetailWeatherPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.weather_content_panel_content, DetailWeatherPendingIntent);
        }

        // Fills in the date texts right after their colours are set, so a fresh panel never shows
        // unlabeled days.
        updateTime();
    }

    public void initWeather() {
        super.initWeather();
        String na = mContext.getResources().getString(R.string.app_widget_no_weather);
        remoteViews.setTextViewText(R.id.weather_city, na);
        remoteViews.setTextViewText(R.id.weather_state, na);
        remoteViews.setTextViewText(R.id.weather_state_tomorrow, na);
        remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, na);

        Bitmap bitmap = mWeatherDrawable.get("fos_weather_na");
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmap);
            remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, bitmap);
            remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, bitmap);
        }

        // bj01 backs the title area and bj02 the content area; either is left untouched if it was
        // not loaded.
        Bitmap bitmap1 = mWeatherDrawable.get("fos_weather_bj01");
        if (bitmap1 != null) {
            remoteViews.setImageViewBitmap(R.id.weather_title_layer, bitmap1);
        }
        Bitmap bitmap2 = mWeatherDrawable.get("fos_weather_bj02");
        if (bitmap2 != null) {
            remoteViews.setImageViewBitmap(R.id.weather_content_layer, bitmap2);
        }

        updateAppWidget();
    }

    public void updateTime() {
        super.updateTime();
        remoteViews.setTextViewText(R.id.weather_time_week, getZhouWeek());
        // Offsets 0, 1 and 2 line up with the today, tomorrow and day-after-tomorrow slots that
        // updateWeather fills.
        remoteViews.setTextViewText(R.id.weather_label_week, getWeek(0));
        remoteViews.setTextViewText(R.id.weather_label_week_tomorrow, getWeek(1));
        remoteViews.setTextViewText(R.id.weather_label_week_after_tomorrow, getWeek(2));

        updateAppWidget();
    }

    public void updateWeather() {
        super.updateWeather();
        // A null list leaves the panel as it stands and pushes no update. A non-null list needs at
        // least three entries, because indexes 0, 1 and 2 are read unconditionally.
        ArrayList<WeatherInfo> mWeather = WeatherUpdateService.mAllWeather;
        if (mWeather != null) {
            Bitmap bitmapNA = mWeatherDrawable.get("fos_weather_na");
            String na = mContext.getResources().getString(R.string.app_widget_no_weather);
            boolean isHaveBitmap = false;

            if (bitmapNA != null) {
                isHaveBitmap = true;
            }

            // A null entry shows the "no weather" text, plus the NA icon only if it was loaded. A
            // non-null entry shows its city and state text and loads its icon by the name in
            // mWeatherImage.
            WeatherInfo info = mWeather.get(0);
            if (info == null) {
                remoteViews.setTextViewText(R.id.weather_city, na);
                remoteViews.setTextViewText(R.id.weather_state, na);
                if (isHaveBitmap) {
                    remoteViews.setImageViewBitmap(R.id.weather_icon_today, bitmapNA);
                }
            } else {
                remoteViews.setTextViewText(R.id.weather_city, info.mCity);
                remoteViews.setTextViewText(R.id.weather_state, info.mWeatherTempl);
                remoteViews.setImageViewBitmap(R.id.weather_icon_today, Setting.readBitMap(mContext,info.mWeatherImage));
            }

            info = mWeather.get(1);
            if (info == null) {
                remoteViews.setTextViewText(R.id.weather_state_tomorrow, na);
                if (isHaveBitmap) {
                    remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, bitmapNA);
                }
            } else {
                remoteViews.setTextViewText(R.id.weather_state_tomorrow, info.mWeatherTempl);
                remoteViews.setImageViewBitmap(R.id.weather_icon_tomorrow, Setting.readBitMap(mContext,info.mWeatherImage));
            }

            info = mWeather.get(2);
            if (info == null) {
                remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, na);
                if (isHaveBitmap) {
                    remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, bitmapNA);
                }
            } else {
                remoteViews.setTextViewText(R.id.weather_state_after_tomorrow, info.mWeatherTempl);
                remoteViews.setImageViewBitmap(R.id.weather_icon_after_tomorrow, Setting.readBitMap(mContext,info.mWeatherImage));
            }

            // The message view is hidden only once forecast data has been applied.
            remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
            updateAppWidget();
        }
    }
}

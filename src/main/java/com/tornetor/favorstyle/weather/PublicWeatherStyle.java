/*
 * Provides the shared base for weather panel styles: it keeps the current date, calendar and lunar
 * data, caches themed bitmaps by name, and draws a four-digit clock from digit images. A broadcast
 * receiver, added by register and removed by unRegister, turns the update-time action into
 * updateDate then updateTime and the update-weather action into updateWeather. Subclasses choose
 * the view holder in init and fill their own fields; updateAppWidget pushes the views to the
 * widget manager only when that holder is a RemoteViews. destoryResource recycles every cached
 * bitmap, so initWeatherResources must run again before drawing.
 */
package com.tornetor.favorstyle.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

abstract class PublicWeatherStyle extends WeatherStyle{
	
	protected int mTextColor;
	/**
	 * Digit images for 0 to 9 at indexes 0 to 9; index 10 is the separator drawn once into the
	 * flag view.
	 */
	protected String[] timesImg = { "fos_weather_clock_0", 
			"fos_weather_clock_1", "fos_weather_clock_2",
			"fos_weather_clock_3", "fos_weather_clock_4", "fos_weather_clock_5",
			"fos_weather_clock_6", "fos_weather_clock_7", "fos_weather_clock_8",
			"fos_weather_clock_9", "fos_weather_clock_10" };
	
	protected SimpleDateFormat format;
	protected SimpleDateFormat df;
	protected Calendar mCalendar;
	/**
	 * Hour tens, hour ones, minute tens, minute ones, then the separator, in the order updateTime
	 * writes the digits.
	 */
	protected int[] dateViews = { R.id.h_left, R.id.h_right, R.id.m_left,
			R.id.m_right, R.id.flag };
	protected Date date;
	/**
	 * Replaced in init by a string array resource, which must hold seven entries, Sunday first,
	 * for getWeek to index.
	 */
	protected String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	protected String[] WEEKEngShort = { "Sun", "Mon", "Tues", "Wed", "Thu", "Fri", "Sat" };
	protected String[] WEEKEngLong = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	protected String[] MonthEngShort = { "Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun.", "Jul.", "Aug.", "Sep.", "Sept.", "Oct.", "Nov.", "Dec." };
	protected String[] MonthEngLong = { "January", "February", "March", "April" , "May", "June", "July", "August", "September", "October", "November", "December" };
	protected Lunar mLunar;
		
	/**
	 * Maps image names to bitmaps; filled by initWeatherResources and emptied, with each bitmap
	 * recycled, by destoryResource.
	 */
	protected final NoSortHashtable mWeatherDrawable = new NoSortHashtable();
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			String action = intent.getAction();
			// The date is refreshed before drawing, since updateTime only formats the stored date.
			if (action.equals("com.tornetor.favorstyle.weather.UPDATETIME")) {
				updateDate();
				updateTime();
			} else if (action.equals("com.tornetor.favorstyle.weather.UPDATEWEATHER")) {
				updateWeather();
            }		
		}
		
	};
	
	/**
	 * init runs here, before any subclass field initializers, so subclass overrides see their own
	 * fields still unset.
	 */
	protected PublicWeatherStyle(Context context) {
		super(context);
		init();
	}
	
	protected PublicWeatherStyle(Context context, boolean isWidget) {
		super(context, isWidget);
		init();
	}

	protected void init(){
		df = new SimpleDateFormat("HHmm");
		mCalendar = Calendar.getInstance();
		date = new Date();
		mLunar = new Lunar();
		WEEK = mContext.getResources().getStringArray(R.array.ex_ar_week);
		updateDate();
	}
	
	public void initWeatherResources() {				
		// Clears the table first, so reloading a theme replaces the previous entries rather than
		// mixing them.
		mWeatherDrawable.clear();
		for (String key : timesImg) {
			Bitmap _Bitmap = Setting.readBitMap(mContext, key);
			if (_Bitmap != null) {
				mWeatherDrawable.put(key, _Bitmap);
			}
		}
		
		Bitmap _Bitmap = Setting.readBitMap(mContext, "fos_weather_na");
		if (_Bitmap != null) {
			mWeatherDrawable.put("fos_weather_na", _Bitmap);
		}		
		mTextColor = Setting.getThemeColor(mContext, 
				"weather_text_color", mContext.getResources().getColor(R.color.fos_weather_def_color));				
	}
	
	@Override
	public void initTime() {
		Intent mIntent = new Intent(mContext, WeatherWidget.class);
		mIntent.setAction("com.tornetor.WeatherPanelHotArea");
		// Tapping the panel's root layout sends a broadcast to WeatherWidget rather than opening
		// an activity.
		PendingIntent TextInfoLeftHotArea = PendingIntent.getBroadcast(mContext, 1, mIntent, 1);
		remoteViews.setOnClickPendingIntent(R.id.widgetABSLayout, TextInfoLeftHotArea);
		
		Bitmap _Bitmap = mWeatherDrawable.get(timesImg[10]);
		if (_Bitmap != null) {
			remoteViews.setImageViewBitmap(dateViews[4], _Bitmap);
		}
		
		if (Setting.ThemeFontTypeface != null) {
			remoteViews.setTypeface(Setting.ThemeFontTypeface);
		}
	}

	@Override
	public void initWeather() {
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
	}
	
	@Override
	public void updateTime() {
		// Always yields four digits; for 09:37 the string is "0937", giving timesImg indexes 0, 9,
		// 3 and 7 for h_left, h_right, m_left and m_right.
		String timeStr = df.format(date);
		for (int i = 0; i < timeStr.length(); i++) {
			int num2 = Integer.parseInt(timeStr.substring(i, i + 1));
			Bitmap _Bitmap = mWeatherDrawable.get(timesImg[num2]);
			if (_Bitmap != null) {
				remoteViews.setImageViewBitmap(dateViews[i], _Bitmap);
			}
		}
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
	}
	
	@Override
	public void updateWeather() {}

	@Override
    public View getView() { 
    	// Only the frame layout variant is a View; in widget mode this returns null.
    	if(remoteViews != null && remoteViews instanceof View){
    		return (View)remoteViews;
    	} else {
    		return null;
    	}    	
	}

	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7; for Saturday with num 2 this gives 9, then 2, and
	 * returns WEEK[1]; the single wrap holds for num from 0 to 7.
	 */
	public String getWeek(int num){
		int weekNum = mCalendar.get(Calendar.DAY_OF_WEEK) + num;
		if(weekNum > 7) weekNum -= 7;
		return WEEK[weekNum - 1];
	}
	
	public String getZhouWeek() {
		return format.format(date) + " " + getWeek(0);
	}
	
	public String getTime(){
		return format.format(date);
	}
	
	public String getNongLi(){
		return mLunar.toDay();
	}
	
	public boolean isHaveWidgets() {
		return true;
	}

	@Override
	public void updateAppWidget() {	
		try {
			if (isHaveWidgets()) {
				// Only the widget holder is pushed; the frame layout variant already shows its
				// changes on screen, and any failure in the push is ignored.
				if (remoteViews instanceof RemoteViews) {
					ComponentName componentName = new ComponentName(mContext,
							WeatherWidget.class);
					AppWidgetManager.getInstance(mContext).updateAppWidget(
							componentName, (RemoteViews) remoteViews);
				}
			}
		} catch (Exception e) {}
	}
	
	@Override
	public void updateDate() {
		// Moves date, calendar and lunar data to now together, keeping the weekday, digits and
		// lunar text in step.
		date.setTime(System.currentTimeMillis());
		mCalendar.setTime(date);
		mLunar.setTime(mCalendar);
	}
	
	public String transformWeatherFlag(String flag) {
		// Matches the suffix case-insensitively, so "labelNextToday" gives tomorrow's weekday and
		// any other flag gives an empty string.
		String temp = flag.toLowerCase();
		 if(temp.endsWith("nexttoday")) {
			 return getWeek(1);
		 } else if(temp.endsWith("aftertoday")) {
			 return getWeek(2);
		 } else {
			 return "";
		 }
	}
	
	@Override
	public void destoryResource() {		
		// Removes from the front until the table is empty, recycling each bitmap.
		while (mWeatherDrawable.size() > 0) {
			Bitmap _Bitmap = mWeatherDrawable.removeAt(0);
			if(_Bitmap != null){
				_Bitmap.recycle();
			}
		}
	}
	
	@Override
	public void register() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.tornetor.favorstyle.weather.UPDATETIME");
		mIntentFilter.addAction("com.tornetor.favorstyle.weather.UPDATEWEATHER");
		// Registers against mContext, so unRegister must use the same context.
		mContext.registerReceiver(mBroadcastReceiver, mIntentFilter);
	}

	@Override
	public void unRegister() {
		try {
			// Errors, such as unregistering a receiver that was never registered, are ignored.
			mContext.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {}
	}
}

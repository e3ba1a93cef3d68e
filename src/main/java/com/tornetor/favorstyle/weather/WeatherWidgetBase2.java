/*
 * Shared base for the weather panels. It holds the time fields, the bitmap cache and the view set,
 * and draws the HHmm clock as four digit images. Subclasses extend init, loadResources,
 * refreshPanels, showNoWeather, updateClock and refreshForecast, usually calling super first.
 * reset pushes the views to every WeatherWidget on the home screen when they are RemoteViews.
 * refresh registers the time and weather receiver and onDataChanged unregisters it.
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

/**
 * 各种天气桌面的父类
 */
abstract class WeatherWidgetBase2 extends WeatherWidgetBase {
	/** 用来更新时间桌面上的时间 */
	protected SimpleDateFormat timeFormat;
	
	/** 用来更新时间桌面上的日期 */
	protected SimpleDateFormat dateFormat;
	
	/** 用来更新时间桌面上的星期 */
	protected Calendar calendar;
	
	/** 用来更新时间桌面上的日期 */
	protected Date date;
	
	/** 用来更新时间桌面上的农历 */
	protected LunarDate lunar;
	
	/** 用来设置桌面上文字颜色 */
	protected int textColor;
	
	/** 用于时间桌面上数字迭代 */
	protected String[] clockImageKeys = { "fos_weather_clock_0", "fos_weather_clock_1", "fos_weather_clock_2",
			"fos_weather_clock_3", "fos_weather_clock_4", "fos_weather_clock_5", "fos_weather_clock_6",
			"fos_weather_clock_7", "fos_weather_clock_8", "fos_weather_clock_9", "fos_weather_clock_10" };
	
	/** 用于时间桌面上数字迭代, 包括4个数字以及中间的分割符 */
	protected int[] clockViewIds = { R.id.h_left, R.id.h_right, R.id.m_left, R.id.m_right, R.id.flag };
	
	/** 用来存放汉字的星期 */
	protected String[] chineseWeekNames = { "日", "一", "二", "三", "四", "五", "六" };
	
	/** 用来存放英文短格式星期 */
	protected String[] shortWeekNames = { "Sun", "Mon", "Tues", "Wed", "Thu", "Fri", "Sat" };
	
	/** 用来存放英文长格式星期 */
	protected String[] longWeekNames = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	
	/** 用来存放英文短格式月份 */
	protected String[] shortMonthNames = { "Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun.", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec." };
	
	/** 用来存放英文长格式月份 */
	protected String[] longMonthNames = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	
	/** 用来存放桌面上所有的bitmap */
	protected final NoSortHashtable bitmapCache = new NoSortHashtable();
	
	/**
	 * init is called here, after the superclass constructor, so any subclass override of init runs
	 * before that subclass's own field initialisers.
	 */
	protected WeatherWidgetBase2(Context context) {
		super(context);

		this.init();
	}
	
	protected WeatherWidgetBase2(Context context, boolean shortcut) {
		super(context, shortcut);
		
		this.init();
	}
	
	/**
	 * chineseWeekNames is replaced by the localised resource array. That array must hold seven
	 * names, Sunday first, to match getWeekDay's indexing.
	 */
	protected void init() {
		timeFormat = new SimpleDateFormat("HHmm");
		
		calendar = Calendar.getInstance();
		date = new Date();
		lunar = new LunarDate();
		
		chineseWeekNames = appContext.getResources().getStringArray(R.array.ex_ar_week);
		
		// onTimeTick needs the date, calendar and lunar objects created above.
		this.onTimeTick();
	}
	
	/**
	 * 加载桌面上的资源, 主要是图片
	 */
	public void loadResources() {
		// The cache is cleared first so that a reload starts empty.
		bitmapCache.clear();
		for (String key : clockImageKeys) {
			Bitmap bitmap = Setting.readBitMap(appContext, key);
			if (bitmap != null) bitmapCache.put(key, bitmap);
		}
		
		Bitmap to = Setting.readBitMap(appContext, "fos_weather_na");
		if (to != null) bitmapCache.put("fos_weather_na", to);
		
		this.textColor = Setting.getIntValue(appContext, "weather_text_color",
				appContext.getResources().getColor(R.color.fos_weather_def_color));
	}
	
	/**
	 * 设置点击事件、时间分隔符图片和字体
	 */
	public void refreshPanels() {
		final Intent intent = new Intent(appContext, WeatherWidget.class);
		intent.setAction("com.tornetor.WeatherPanelHotArea");
		PendingIntent p = PendingIntent.getBroadcast(appContext, 1, intent, 1);
		remoteViews.setOnClickPendingIntent(R.id.widgetABSLayout, p);
		
		// Key index 10 is the separator image and goes to clockViewIds[4], the view between hours
		// and minutes.
		Bitmap bitmap = bitmapCache.get(clockImageKeys[10]);
		if (bitmap != null) {
			remoteViews.setImageViewBitmap(clockViewIds[4], bitmap);
		}
		
		if (Setting.typeface != null) {
			remoteViews.setTypeface(Setting.typeface);
		}
	}
	
	/**
	 * 当没有天气的时候就会调用到这里
	 */
	public void showNoWeather() {
		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
	}
	
	public void updateClock() {
		// HHmm always gives four digits. For example, 09:35 gives "0935", so 0 goes to h_left, 9
		// to h_right, 3 to m_left and 5 to m_right. The time is not advanced here; onTimeTick sets
		// it.
		final String time = timeFormat.format(date);
		
		for (int ii = 0; ii < time.length(); ii++) {
			final String substr = time.substring(ii, ii + 1);
			final int number = Integer.parseInt(substr);

			Bitmap bitmap = bitmapCache.get(clockImageKeys[number]);
			if (bitmap != null) {
				remoteViews.setImageViewBitmap(clockViewIds[ii], bitmap);
			}
		}

		remoteViews.setViewVisibility(R.id.TextViewMessage, View.GONE);
	}
	
	/**
	 * 更新天气信息
	 */
	public void refreshForecast() {}
	
	@Override
	public View getView() {
		if (remoteViews == null || !(remoteViews instanceof View)) return null;
		else return (View) remoteViews;
	}
	
	/**
	 * 获取星期, 汉字的, 简洁的
	 * @param offset 相对的天数
	 */
	public String getWeekDay(int offset) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, and a single subtraction wraps offsets from 0 to
		// 7. For example, Friday is 6, and 6 + 2 = 8 becomes 1, which is index 0.
		int day = calendar.get(Calendar.DAY_OF_WEEK) + offset;
		if (day > 7) day -= 7;
		return chineseWeekNames[day - 1];
	}
	
	/**
	 * 获取日期和星期
	 */
	public String getDateAndWeek() {
		return new StringBuilder(dateFormat.format(date)).append(" ").append(getWeekDay(0)).toString();
	}
	
	/**
	 * 获取当前的日期, 格式单由桌面规格定
	 */
	public String getDate() {
		return dateFormat.format(date);
	}
	
	/**
	 * 获取当前的农历日期
	 */
	public String getLunarDate() {
		return lunar.getLunarText();
	}
	
	/**
	 * 子类可以定制桌面是否更新
	 */
	public boolean shouldUpdateWidget() { return true; }
	
	/**
	 * Subclasses can block pushes through shouldUpdateWidget. A view set that is not RemoteViews,
	 * such as the in-app frame, is never pushed. Any exception from the update is swallowed.
	 */
	@Override
	public void reset() {
		try {
			if (!shouldUpdateWidget()) return;
			/* 必须是RemoteViews才能作为桌面而被更新 */
			if (remoteViews instanceof RemoteViews) {
				ComponentName componentName = new ComponentName(appContext, WeatherWidget.class);
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
				appWidgetManager.updateAppWidget(componentName, (RemoteViews) remoteViews);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * The calendar and the lunar date are both derived from date, so date must be set first.
	 */
	@Override
	public void onTimeTick() {
		date.setTime(System.currentTimeMillis());
		calendar.setTime(date);

		lunar.setCalendar(calendar);
	}
	
	/**
	 * Week day name for a "nexttoday" or "aftertoday" key
	 */
	public String getRelativeDayName(String day) {
		day = day.toLowerCase();
		
		if (day.endsWith("nexttoday")) return getWeekDay(1);
		else if (day.endsWith("aftertoday")) return getWeekDay(2);
		return "";
	}

	/**
	 * Removes and recycles each cached bitmap, so no view may draw these bitmaps afterwards;
	 * loadResources refills the cache.
	 */
	@Override
	public void release() {
		while (bitmapCache.size() > 0) {
			Bitmap bitmap = bitmapCache.removeAt(0);
			if (bitmap != null) bitmap.recycle();
		}
	}

	/**
	 * Starts receiving the time and weather broadcasts handled by WeatherBroadcastReceiver. Pair
	 * each call with onDataChanged.
	 */
	@Override
	public void refresh() {
		final IntentFilter filter = new IntentFilter();
	    filter.addAction("com.tornetor.favorstyle.weather.UPDATETIME");
	    filter.addAction("com.tornetor.favorstyle.weather.UPDATEWEATHER");
	    appContext.registerReceiver(receiver, filter);
	}
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	 * swallowed here.
	 */
	@Override
	public void onDataChanged() {
		try {
			appContext.unregisterReceiver(receiver);
		} catch (Exception ignored) {}
	}
	
	/**
	 * Created during field initialisation, before the constructor body calls init, and bound to
	 * this panel for its callbacks.
	 */
	private BroadcastReceiver receiver = new WeatherBroadcastReceiver(this);
}

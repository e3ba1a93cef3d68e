/*
 * Draws the weather and clock panel from the cached template. In non-compact mode, init builds a
 * WeightLayout through WeatherViewFactory. It finds the digit and AM/PM image views by the ids the
 * factory gave them (type plus day offset), wraps the layout in WeatherFrameLayout and opens
 * DetailWeather on click. loadResources fills bitmapCache. refreshPanels and updateClock then bind
 * each child by the WeatherItem in its tag, with updateSlot choosing a binder by type and reading
 * forecasts from WeatherUpdateService.weatherList. The date binder moves the shared calendar to
 * the forecast day and must move it back.
 */
package com.tornetor.favorstyle.weather;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.miraria.control.MyImageView;
import com.miraria.control.WeightLayout;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WeatherPanelWidget extends WeatherWidgetBase2 {
	WeightLayout layout;
	WeatherDataCache cache;
	SimpleDateFormat hour12Format = new SimpleDateFormat("hhmm");
	MyImageView hourTens;
	MyImageView hourOnes;
	MyImageView minuteTens;
	MyImageView minuteOnes;
	MyImageView ampmIcon;
	String noWeatherText;

	public WeatherPanelWidget(Context context, boolean compactMode) {
		super(context, false);
	}

	@Override
	protected void init() {
		super.init();

		cache = WeatherDataCache.getInstance(appContext);
		dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		if (compactMode)
			remoteViews = new WeatherRemoteView(appContext.getPackageName(),
					R.layout.fos_weather_widget_4x2);
		else {
			layout = WeatherViewFactory
					.buildLayout(cache.items, appContext);
			if (layout != null) {
				// The fixed id lets the click PendingIntent below target the whole layout.
				layout.setId(12345);
				// Id 0 belongs to the hour1 item with day offset 0; ids 1, 3, 4 and 5 match the
				// other digits and AM/PM in the same way.
				View o = layout.findViewById(0);
				if (o != null)
					hourTens = (MyImageView) o;
				o = layout
						.findViewById(1);
				if (o != null)
					hourOnes = (MyImageView) o;
				o = layout
						.findViewById(3);
				if (o != null)
					minuteTens = (MyImageView) o;
				o = layout
						.findViewById(4);
				if (o != null)
					minuteOnes = (MyImageView) o;
				o = layout
						.findViewById(5);
				// When no AM/PM view exists, updateClock uses the 24-hour format.
				if (o != null)
					ampmIcon = (MyImageView) o;

				remoteViews = new WeatherFrameLayout(appContext, layout, this);
			}

			if (remoteViews != null) {
				Intent intent1 = new Intent(appContext,DetailWeather.class);
				PendingIntent pendingintent = PendingIntent.getActivity(appContext, 0, intent1, 0);
				if (compactMode)
					remoteViews.setOnClickPendingIntent(R.id.widgetLayout, pendingintent);
				else
					remoteViews.setOnClickPendingIntent(12345, pendingintent);
			}

		}
		noWeatherText = appContext.getResources().getString(
				R.string.app_widget_no_weather);

	}

	@Override
	public void loadResources() {
		bitmapCache.clear();
		for (String k : clockImageKeys) {
			// 普通
			Bitmap b = Setting.readBitMap(appContext, k);
			if (b != null) {
				bitmapCache.put(k, b);
			}
			// A "_a" variant, when present, replaces the plain bitmap under the same key.
			b = Setting.readBitMap(appContext, k + "_a");
			if (b != null) {
				bitmapCache.put(k, b);
			}
		}
		Bitmap b = Setting.readBitMap(appContext, "fos_weather_na");
		if (b != null) {
			bitmapCache.put("fos_weather_na", b);
		}
		b = Setting.readBitMap(appContext, "fos_weather_clock_am");
		if (b != null) {
			bitmapCache.put("fos_weather_clock_am", b);
		}
		b = Setting.readBitMap(appContext, "fos_weather_clock_pm");
		if (b != null) {
			bitmapCache.put(	"fos_weather_clock_pm", b);
		}
		if (layout != null) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View child = layout.getChildAt(i);
				Object o = child.getTag();
				if (o != null && o instanceof WeatherImageItem) {
					WeatherImageItem item = (WeatherImageItem) o;
					// Only plain (type -1) image items get a bitmap of their own; bindImage shows
					// it later.
					if (item.type == -1) {
						item.bitmap = Setting.readBitMap(appContext,
								item.content);
					}
				}

			}
		}

	}

	@Override
	public void refreshPanels() {

		if (layout != null) {
			Intent intent=new Intent(appContext,WeatherWidget.class);
			intent.setAction("com.tornetor.WeatherPanelHotArea");
			PendingIntent.getBroadcast(appContext, 1, intent, 1);
			
			if (Setting.typeface!=null)
				remoteViews.setTypeface(Setting.typeface);
			
			// Rebinds the clock-list slots (-1, 2, 5) before the text and the digits.
			clearClockSlots();
			for (int i = 0; i < layout.getChildCount(); i++) {
				View child = layout.getChildAt(i);
				Object o = child.getTag();

				if (o != null && o instanceof WeatherTextStyle) {
					WeatherTextStyle item = (WeatherTextStyle) o;
					TextView view = (TextView) child;
					// Type -1 text items show their template content literally.
					if (item.type == -1)
						view.setText(item.content);
				}

			}

			updateClock();
		}
	}

	@Override
	public void showNoWeather() {
		if (layout != null) {
			String na = appContext.getResources().getString(
					R.string.app_widget_no_weather);
			Bitmap b = bitmapCache
					.get("fos_weather_na");
			// Without the "fos_weather_na" bitmap nothing changes, not even the text slots.
			if (b != null) {
				for (int i = 0; i < layout.getChildCount(); i++) {
					View child = layout.getChildAt(i);
					if (child == null)
						continue;
					Object o = child.getTag();
					if (o != null && o instanceof WeatherItem) {
						WeatherItem item = (WeatherItem) o;
						// Covers types 70 and 90; the date slot (30) keeps showing dates.
						if (WeatherItem.weatherIds.contains(item.type)
								&& item.type != 30) {
							if (child instanceof MyImageView) {
								((MyImageView) child).setImageBitmap(b);
							} else if (child instanceof TextView)
								((TextView) child).setText(na);
						}
					}

				}
			}
		}
	}

	@Override
	public void updateClock() {

		if (layout != null) {
			String time = "";
			boolean is24 = (ampmIcon == null);
			if (is24)
				time = timeFormat.format(date);
			else
				time = hour12Format.format(date);

			Bitmap b = null;
			if (calendar.get(Calendar.AM_PM) == Calendar.AM) { // AM
				b = bitmapCache.get("fos_weather_clock_am");
			} else { // PM
				b = bitmapCache.get("fos_weather_clock_pm");
			}

			if (b != null) {
				remoteViews.setImageViewBitmap(5, b);
			}

			// Example: 3:07 PM formatted as "hhmm" is "0307", giving the digits 0, 3, 0 and 7. The
			// formatted time must start with four digits.
			int hourTen = Integer.parseInt(time.substring(0, 1));

			setDigit(hourTens, hourTen);
			int hourOne = Integer.parseInt(time.substring(1, 2));

			setDigit(hourOnes, hourOne);
			int minuteTen = Integer.parseInt(time.substring(2, 3));

			setDigit(minuteTens, minuteTen);
			int minuteOnes = Integer.parseInt(time.substring(3, 4));

			setDigit(this.minuteOnes, minuteOnes);
			
			// Refreshes the date text, so a date change shows on the next tick.
			updateSlot(30);
		}
	}

	void setDigit(MyImageView view, int digit) {
		// The digit indexes clockImageKeys, so only 0 through length - 1 are drawn; a null view is
		// skipped.
		if (digit >= 0 && digit <= (clockImageKeys.length - 1) && view != null) {
			// A "-a" key is tried first, then the plain key.
			Bitmap b = bitmapCache.get(clockImageKeys[digit] + "-a");
			if (b != null)
				view.setImageBitmap(b);
			else {
				b = bitmapCache.get(clockImageKeys[digit]);
				if (b != null)
					view.setImageBitmap(b);
			}
		}
	}

	// 时钟更新
	void clearClockSlots() {
		// Despite its name, this binds every slot of types -1, 2 and 5 rather than clearing them.
		for (int i = 0; i < WeatherItem.clockIds.size(); i++)

			updateSlot(WeatherItem.clockIds.get(i));

	}

	// 更新天气图标
	void refreshWeatherIcons() {

		for (int i = 0; i < WeatherItem.weatherIds.size(); i++)

			updateSlot(WeatherItem.weatherIds.get(i));
	}

	// 更细指定槽
	void updateSlot(int slotId) {
		if (layout != null) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View child = layout.getChildAt(i);
				Object o = child.getTag();
				if (o == null || child == null) {
					continue;
				}
				// Every tagged child is assumed to carry a WeatherItem.
				WeatherItem item = (WeatherItem) o;
				if (slotId != item.type)
					continue;
				if (WeatherItem.clockIds.contains(item.type)) {
					if (child instanceof MyImageView)
						bindImage((MyImageView) child, (WeatherImageItem) item);
				} else if (WeatherItem.weatherIds.contains(item.type)) {
					if (item.type == 30) {
						if (child instanceof TextView)
							bindDateText((TextView) child,
									(WeatherTextStyle) item);
					} else {
						ArrayList<WeatherInfo> infos = WeatherUpdateService.weatherList;
						// A null forecast list returns from the whole method, so later children
						// are skipped too.
						if (infos == null)
							return;
						// dayOffset must be a valid index into the forecast list.
						WeatherInfo info = infos.get(item.dayOffset);
						if (child instanceof MyImageView) {
							if (item.type == 90)
								bindWeatherIcon((MyImageView) child, (WeatherImageItem) item, info);
						} else if (child instanceof TextView)
							bindCityText((TextView) child, (WeatherTextStyle) item,info);
					}
				}

			}
		}

	}

	// 绑定图标
	void bindImage(MyImageView view, WeatherImageItem item) {
		// AM/PM
		if (item.type == 5) {
			Bitmap b = null;
			if (calendar.get(Calendar.AM_PM) == Calendar.AM) { // AM
				b = bitmapCache.get("fos_weather_clock_am");
			} else { // PM
				b = bitmapCache.get("fos_weather_clock_pm");
			}
			if (b != null) {
				view.setImageBitmap(b);
			}
		} else if (item.type == 2) // 冒号
		{
			Bitmap b = bitmapCache.get("fos_weather_clock_10");
			if (b != null)
				view.setImageBitmap(b);
		} else if (item.bitmap != null) {
			view.setImageBitmap(item.bitmap);
		}
	}

	// 绑定天气
	void bindWeatherIcon(MyImageView view, WeatherItem item, WeatherInfo info) {
		if (view == null || info == null)
			return;
		// The icon is read on every bind rather than taken from bitmapCache.
		Bitmap b = Setting.readBitMap(appContext, info.mWeatherImage);

		if (b != null)
			view.setImageBitmap(b);
		
	}

	// 城市与温度
	void bindCityText(TextView view, WeatherItem item, WeatherInfo info) {
		// Keywords are replaced in the order city, templ, power, state. String.replace throws on a
		// null replacement, so each of these WeatherInfo fields must be non-null.
		String result = new String(item.content).replace("city", info.mCity)
				.replace("templ", info.mWeatherTempl).replace("power", info.mWeatherWind)
				.replace("state", info.mWeatherState);
		view.setText(result);

	}

	// 公历与农历
	void bindDateText(TextView view, WeatherTextStyle item) {
		// Calendar field 5 is DAY_OF_MONTH. The shift moves the calendar to the forecast day and
		// is undone after the text is set, because updateClock and other slots read the same
		// calendar.
		calendar.add(5, item.dayOffset);

		String yyyy = padTwo(calendar.get(1));
		String mm = padTwo(calendar.get(2) + 1);
		String dd = padTwo(calendar.get(5));

		String cDay = CalendarText.format(calendar.get(5));
		String cMonth = CalendarText.format(calendar.get(2) + 1);

		// Field 7 is DAY_OF_WEEK, with 1 for Sunday, so subtracting 1 indexes the week-name arrays
		// from Sunday; field 2 is the zero-based MONTH.
		String wwww = chineseWeekNames[calendar.get(7) - 1];
		String ww = shortWeekNames[calendar.get(7) - 1];
		String www = longWeekNames[calendar.get(7) - 1];
		String mmm = shortMonthNames[calendar.get(2)];
		String mmmm = longMonthNames[calendar.get(2)];

		lunar.setCalendar(calendar);
		String zyyyy = lunar.getFullYear();
		String lunarMonth = lunar.getMonth();
		String lunarDay = lunar.getDay();
		String lunarYear = lunar.getYear();

		// Longer and prefixed tokens go first: "mmmm" before "mmm" before "mm", and "Lmm" and
		// "Cmm" before "mm". This keeps "mm" from eating part of a longer token.
		String result = new String(item.content).replace("Zyyyy", zyyyy)
				.replace("Lyyyy", lunarYear).replace("Lmm", lunarMonth)
				.replace("Ldd", lunarDay).replace("Cmm", cMonth)
				.replace("Cdd", cDay).replace("yyyy", yyyy)
				.replace("mmmm", mmmm).replace("mmm", mmm).replace("mm", mm)
				.replace("dd", dd).replace("wwww", wwww).replace("www", www)
				.replace("ww", ww);

		view.setText(result);
		calendar.add(5, -item.dayOffset);

		// Points lunar back at the restored day.
		lunar.setCalendar(calendar);

	}

	String padTwo(int value) {
		String ret = String.valueOf(value);

		// Pads only 1 to 9: 7 gives "07", 12 stays "12", 0 stays "0", and a four-digit year is
		// unchanged.
		if (value > 0 && value < 10)
			ret = "0" + ret;

		return ret;
	}

	@Override
	public void refreshForecast() {
		// Refreshes slots 30, 70 and 90.
		refreshWeatherIcons();
	}

}

/*
 * Drives a user-defined weather and clock panel built by CustomWeatherFactory from the shared
 * WeatherParam info. init finds the clock digit and am/pm image views by their child ids.
 * initWeatherResources caches bitmaps in mWeatherDrawable, and the init and update methods then
 * walk content's children, using each child's CustomWeatherInfo tag type to decide what to draw:
 * fixed images for static types, a token-built date string for type 30, and
 * WeatherUpdateService.mAllWeather entries picked by the tag's day for other dynamic types.
 * Bitmaps must be cached first, because drawing only reads the cache; every drawing method returns
 * early while content is null, which it stays on the widget path of init.
 */
package com.tornetor.favorstyle.weather;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraria.control.WeightLayout;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CustomWeatherStyle extends PublicWeatherStyle {
	
	/**
	 * Digit views for the four clock positions, found in init by child ids 0, 1, 3 and 4; any of
	 * them may stay null, and updateTimeView(ImageView, int) then skips it.
	 */
	ImageView hour1;
	ImageView hour2;
	ImageView minute1;
	ImageView minute2;
	/**
	 * Child id 5; when it is null, updateTime treats the clock as 24-hour and formats with df
	 * instead of df12.
	 */
	ImageView ampm;//判断上午下午
	WeightLayout content;
	/**
	 * Set on content so the detail click intent can be bound to it through remoteViews.
	 */
	private static final int CONTENT_ID = 12345;
	
	String na;
	WeatherParam wp;
	/**
	 * Always yields four digits, e.g. 9:05 in the evening formats as "0905".
	 */
	SimpleDateFormat df12 = new SimpleDateFormat(
			"hhmm");

	public CustomWeatherStyle(Context context) {
		super(context);
	}
	
	public CustomWeatherStyle(Context context, boolean isWidget) {
		super(context, false);
	}
	
	/**
	 * Widget mode uses the fixed 4x2 layout; otherwise the factory builds content and it is
	 * wrapped in a WeatherFrameLayout. The child ids 0, 1, 3, 4 and 5 are looked up, and each view
	 * is kept only when one with that id exists. Either way, a click opens DetailWeather, bound to
	 * R.id.widgetLayout for the widget or to CONTENT_ID for the custom view.
	 */
	@Override
    protected void init() {
		super.init();
		wp = WeatherParam.getInstance(mContext);
		
		format = new SimpleDateFormat("yyyy/MM/dd");
	    
		if (mIsWidget) {
			remoteViews = 
					new WeatherRemoteView(mContext.getPackageName(), R.layout.fos_weather_widget_4x2);;
		}
		else {
			content = CustomWeatherFactory.createCustomWeatherView(wp.info, mContext);
			if (content != null) {
				content.setId(CONTENT_ID);
				View v0 = content.findViewById(0);
				if (v0 != null) {
					hour1 = (ImageView) v0;
				}
				v0 = content.findViewById(1);
				if (v0 != null) {
					hour2 = (ImageView) v0;
				}
				v0 = content.findViewById(3);
				if (v0 != null) {
					minute1 = (ImageView) v0;
				}
				v0 = content.findViewById(4);
				if (v0 != null) {
					minute2 = (ImageView) v0;
				}
				v0 = content.findViewById(5);
				if (v0 != null) {
					ampm = (ImageView) v0;
				}
				remoteViews = new WeatherFrameLayout(mContext, content, this);
			}
			// If the factory returned null, remoteViews is not replaced here, and the click intent
			// is only bound when remoteViews is non-null.
			if (remoteViews != null) {
					Intent Intent = new Intent(mContext, DetailWeather.class);
	
					PendingIntent DetailWeatherPendingIntent = PendingIntent
							.getActivity(mContext, 0, Intent, 0);
					if (mIsWidget) {
						remoteViews.setOnClickPendingIntent(R.id.widgetLayout,
								DetailWeatherPendingIntent);
					}
					else {
						remoteViews.setOnClickPendingIntent(CONTENT_ID,
								DetailWeatherPendingIntent);
					}
				}
		}
	    na = mContext.getResources().getString(R.string.app_widget_no_weather);
    }

	
	/**
	 * Caches each digit bitmap in timesImg under its own name; when a name with "_a" appended also
	 * loads, that bitmap is put under the same key and replaces the plain one. The unknown-weather
	 * and am/pm bitmaps follow. Tagged image children of type -1 then load their own bitmap from
	 * info.name into info.img, which updateStaticInfoView later draws.
	 */
	@Override
	public void initWeatherResources() {
		mWeatherDrawable.clear();
	    for (String res : timesImg) {
		    Bitmap bitmap = Setting.readBitMap(mContext, res);//数字
		    if (bitmap != null) {
		    	mWeatherDrawable.put(res, bitmap);
		    }
		    
		    bitmap = Setting.readBitMap(mContext, res +"_a");//数字背景
		    if (bitmap != null) {
		    	mWeatherDrawable.put(res, bitmap);
		    }
		}
	    
	    Bitmap bitmap = Setting.readBitMap(mContext, "fos_weather_na");//未知图片
	    if (bitmap != null) {
	    	mWeatherDrawable.put("fos_weather_na", bitmap);
	    }
		
	    bitmap = Setting.readBitMap(mContext, "fos_weather_clock_am");//上午
	    if (bitmap != null) {
	    	mWeatherDrawable.put("fos_weather_clock_am", bitmap);
	    }
		
	    bitmap = Setting.readBitMap(mContext, "fos_weather_clock_pm");//下午
	    if (bitmap != null) {
	    	mWeatherDrawable.put("fos_weather_clock_pm", bitmap);
	    }
		
	    if (content != null) {
	    	for (int i = 0; i < content.getChildCount(); i++) {
		    	Object obj = content.getChildAt(i).getTag();
		    	if (obj != null && obj instanceof CustomWeatherImageViewInfo) {
		    		CustomWeatherImageViewInfo info = (CustomWeatherImageViewInfo) obj;
		    		if (info.type == -1) {
		    			info.img = Setting.readBitMap(mContext, info.name);
		    		}
		    	}
		    }
	    }
	}

	/**
	 * Applies the theme typeface and draws every static image type. It then gives text children of
	 * type -1 their literal name, and finally draws the clock digits through updateTime.
	 */
	@Override
	public void initTime() {
		if (content == null) {
			return;
		}
		
		Intent TabChanageIntent = new Intent(mContext, WeatherWidget.class);
		TabChanageIntent.setAction("com.tornetor.WeatherPanelHotArea");
		PendingIntent.getBroadcast(mContext, 1,
				TabChanageIntent, 1);

		if (Setting.ThemeFontTypeface != null)
			remoteViews.setTypeface(Setting.ThemeFontTypeface);
		updateStaticInfoView();
		for (int i = 0; i < content.getChildCount(); i++) {
	    	View view = content.getChildAt(i);
	    	Object obj = view.getTag();
	    	if (obj != null && obj instanceof CustomWeatherTextViewInfo) {
	    		CustomWeatherTextViewInfo info = (CustomWeatherTextViewInfo) obj;
	    		TextView tView = (TextView) view;
	    		if (info.type == -1) {
	    			tView.setText(info.name);
	    		}
	    	}
	    }
		updateTime();
	}

	/**
	 * Puts the unknown-weather bitmap or the "no weather" text on every dynamic-type child except
	 * type 30, the date text. If the unknown bitmap is not cached, it returns before any text is
	 * set.
	 */
	@Override
	public void initWeather() {
		if (content == null) {
			return;
		}
		
		String na = mContext.getResources().getString(R.string.app_widget_no_weather);
		Bitmap bitmap = mWeatherDrawable.get("fos_weather_na");
		if (bitmap == null) {
			return;
		}
		
		for (int i = 0; i < content.getChildCount(); i++) {
	    	View view = content.getChildAt(i);
	    	if (view == null) {
	    		continue;
	    	}
	    	Object obj = view.getTag();
	    	if (obj != null && obj instanceof CustomWeatherInfo) {
	    		CustomWeatherInfo tmp = (CustomWeatherInfo) obj;
		    	if (CustomWeatherInfo.sDynamicTypeArray.contains(tmp.type) 
		    			&& tmp.type != 30) {
		    		if (view instanceof ImageView) {
		    			ImageView iView = (ImageView) view;
		    			iView.setImageBitmap(bitmap);
		    		}
		    		else if (view instanceof TextView) {
		    			TextView tView = (TextView) view;
		    			tView.setText(na);
		    		}
		    	}
	    	}
	    }
		
	}

	/**
	 * Reads the first four characters of the formatted time as single digits, e.g. "0905" gives 0,
	 * 9, 0 and 5 for the two hour and two minute views. The local names hour1 and hour2 hide the
	 * fields, so the last two calls pass digits to the minute views. The am/pm bitmap is set on
	 * child id 5, and the date text (type 30) is redrawn last.
	 */
	@Override
	public void updateTime() {
		
		if (content == null) {
			return;
		}
		boolean is24 = false;
		if (ampm == null) {
			is24 = true;
		}
		String time = is24 ? df.format(date) : df12.format(date);
		
		boolean am = false;
		// Calendar.AM_PM is 0 before noon and 1 after.
		int hour = mCalendar.get(Calendar.AM_PM);
		if (hour == 0) {
			am = true;
		}
		Bitmap bitmap = null;
		if (am) {
			bitmap = mWeatherDrawable.get("fos_weather_clock_am");
		}
		else {
			bitmap = mWeatherDrawable.get("fos_weather_clock_pm");
		}
		
		if (bitmap != null) {
			remoteViews.setImageViewBitmap(5, bitmap);
		}

		int day1 = Integer.parseInt(time.substring(0, 1));
		updateTimeView(hour1, day1);
		int day2 = Integer.parseInt(time.substring(1, 2));
		updateTimeView(hour2, day2);
		int hour1 = Integer.parseInt(time.substring(2, 3));
		updateTimeView(minute1, hour1);
		int hour2 = Integer.parseInt(time.substring(3, 4));
		updateTimeView(minute2, hour2);
		
		updateInfoView(30);
		
	}


	/**
	 * Ignores digits outside timesImg's range and null views. It prefers a bitmap cached under the
	 * digit name plus "-a" and falls back to the plain digit name.
	 */
	void updateTimeView(ImageView iView, int time) {
		if (time < 0 || time > timesImg.length - 1 || iView == null) {
			return;
		}
		Bitmap bitmap = mWeatherDrawable.get(timesImg[time] +"-a");
		
		if (bitmap != null) {
			iView.setImageBitmap(bitmap);
		} 
		else {
			bitmap = mWeatherDrawable.get(timesImg[time]);
			if (bitmap != null) {
				iView.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Static views first, then dynamic ones; each pass goes through the type lists in their stored
	 * order.
	 */
	void updateInfoView() {
		if (content == null) {
			return;
		}
		updateStaticInfoView();//更新静态信息
		updateDynamicInfoView();//更新动态信息
	}
	
	void updateStaticInfoView() {
		for (int i = 0; i < CustomWeatherInfo.sStaticTypeArray.size(); i++) {
			updateInfoView(CustomWeatherInfo.sStaticTypeArray.get(i));
		}
	}
	
	void updateDynamicInfoView() {
		for (int i = 0; i < CustomWeatherInfo.sDynamicTypeArray.size(); i++) {
			updateInfoView(CustomWeatherInfo.sDynamicTypeArray.get(i));
		}
	}
	
	/**
	 * Only indexes 1 to size-1 return an entry; index 0, any other index, or a null list give
	 * null.
	 */
	WeatherInfo getWeatherInfo(int day){
		ArrayList<WeatherInfo> presults = WeatherUpdateService.mAllWeather;
			if(presults != null && day > 0 && day < presults.size()){
				return presults.get(day);
			}
			return null;
	}
	
	/**
	 * Updates only the children whose tag type equals type. A static type draws on an ImageView.
	 * Dynamic type 30 draws the date on a TextView, while other dynamic types look up mAllWeather
	 * by the tag's day; image views are drawn only for type 90. A null weather list ends the whole
	 * loop, not just this child.
	 */
	void updateInfoView(int type) {
		if (content == null) {
			return;
		}
		
		for (int i = 0; i < content.getChildCount(); i++) {
	    	View view = content.getChildAt(i);
	    	Object obj = view.getTag();
	    	if (obj != null && view != null) {
	    		CustomWeatherInfo custom = (CustomWeatherInfo) obj;
	    		if (type != custom.type) {
	    			continue;
	    		}
	    		if (CustomWeatherInfo.sStaticTypeArray.contains(custom.type)) {
	    			if (view instanceof ImageView) {
	    				updateStaticInfoView((ImageView) view, (CustomWeatherImageViewInfo) custom);
	    			}
	    		}
	    		else if (CustomWeatherInfo.sDynamicTypeArray.contains(custom.type)) {
	    			if (custom.type == 30) {
	    				if (view instanceof TextView) {
	    					updateTimeView((TextView) view, (CustomWeatherTextViewInfo) custom);
	    				}
	    			}
	    			else {
	    				ArrayList<WeatherInfo> presults = WeatherUpdateService.mAllWeather;
	    				if (presults == null) {
	    					return;
	    				}
	    				// A custom.day outside the list gives no entry, and the entry may be null.
	    				WeatherInfo info = (custom.day >= 0 && custom.day < presults.size())
	    						? presults.get(custom.day) : null;
			    		if (view instanceof ImageView) {
			    			if (custom.type == 90){
			    				updateDynamicInfoView((ImageView) view, (CustomWeatherImageViewInfo) custom, info);
			    			}
			    		}
			    		else if (view instanceof TextView) {
			    			updateDynamicInfoView((TextView) view, (CustomWeatherTextViewInfo) custom, info);
			    		}
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * Type 5 shows the am or pm bitmap for the current half of the day, type 2 shows the cached
	 * "fos_weather_clock_10" bitmap, and any other type shows the image loaded into info.img, if
	 * any.
	 */
	void updateStaticInfoView(ImageView iView, CustomWeatherImageViewInfo info) {
		if (info.type == 5) {//ampm
			boolean am = false;
			int hour = mCalendar.get(Calendar.AM_PM);
			if (hour == 0) {
				am = true;
			}
			Bitmap bitmap = null;
			if (am) {
				bitmap = mWeatherDrawable.get("fos_weather_clock_am");
			}
			else {
				bitmap = mWeatherDrawable.get("fos_weather_clock_pm");
			}
			if (bitmap != null) {
				iView.setImageBitmap(bitmap);
			}
		}
		else if (info.type == 2) {
			Bitmap bitmap = mWeatherDrawable.get("fos_weather_clock_10");
			if (bitmap != null) {
				iView.setImageBitmap(bitmap);
			}
		}
		else {
			if (info.img != null) {
				iView.setImageBitmap(info.img);
			}
		}
	}
	
	/**
	 * Reads the day's weather picture by name on each call instead of using the cache; nothing
	 * changes when the picture fails to load.
	 */
	void updateDynamicInfoView(ImageView iView, CustomWeatherInfo cinfo, WeatherInfo info) {
		if (iView == null || info == null) {
			return;
		}
		Bitmap bitmap = Setting.readBitMap(mContext, info.mWeatherImage);//天气图片
		if (bitmap != null) {
			iView.setImageBitmap(bitmap);
		}
		
	}
	
	/**
	 * Fills the tag's name template, replacing "city", "templ", "power" and "state" in that order,
	 * with empty text for null fields.
	 */
	void updateDynamicInfoView(TextView tView, CustomWeatherInfo cinfo, WeatherInfo info) {
		if (tView == null || info == null) {
			return;
		}
		String text = new String(cinfo.name)
			.replace("city", info.mCity != null ? info.mCity : "")
			.replace("templ", info.mWeatherTempl != null ? info.mWeatherTempl : "")
			.replace("power", info.mWeatherWind != null ? info.mWeatherWind : "")
			.replace("state", info.mWeatherState != null ? info.mWeatherState : "");
		tView.setText(text);
	}
	
	/**
	 * Moves mCalendar forward by the tag's day, builds the tokens, and moves it back by the same
	 * amount and resets mLunar, so later calls see the current date again. Longer tokens are
	 * replaced before their shorter tails: "Zyyyy" before "yyyy", "Cmm" and "Lmm" before "mm",
	 * "mmmm" before "mmm" before "mm", and "wwww" before "www" before "ww". In "mmmm dd", for
	 * example, the long month name goes in before "mm" could match half of it.
	 */
	void updateTimeView(TextView tView, CustomWeatherTextViewInfo info) {
		int day = info.day;
		mCalendar.add(Calendar.DATE, day);
		String y = doubleBitString(mCalendar.get(Calendar.YEAR));// year
		String m = doubleBitString(mCalendar.get(Calendar.MONTH) + 1);// month
		String d = doubleBitString(mCalendar.get(Calendar.DAY_OF_MONTH));// day
		String dd = Lunar.getChinaDayString(mCalendar
				.get(Calendar.DAY_OF_MONTH));// 中国日
		String mm = Lunar.getChinaDayString(mCalendar.get(Calendar.MONTH));// 中国月
		String week = WEEK[mCalendar.get(Calendar.DAY_OF_WEEK) - 1];
		
		String eww = WEEKEngShort[mCalendar.get(Calendar.DAY_OF_WEEK) - 1];
		String ewww = WEEKEngLong[mCalendar.get(Calendar.DAY_OF_WEEK) - 1];
		String eee = MonthEngShort[mCalendar.get(Calendar.MONTH)];
		String eeee = MonthEngLong[mCalendar.get(Calendar.MONTH)];
		
		mLunar.setTime(mCalendar);// 农历
		String yearString = mLunar.animalsYear();
		String l_mm = mLunar.getChinaMonthString();
		String l_dd = mLunar.getChinaDayString();
		String yunar_ddModel = mLunar.cyclical();
		
		String text =
			new String(cinfo.name)
			.replace("Zyyyy", yearString)//生肖
			.replace("Lyyyy", yunar_ddModel)//农历干支
			.replace("Lmm", l_mm)
			.replace("Ldd", l_dd)
			.replace("Cmm", mm)
			.replace("Cdd", dd)
			.replace("yyyy", y)
			.replace("mmmm", eeee)
			.replace("mmm", eee)
			.replace("mm", m)
			.replace("dd", d)
			.replace("wwww", week)
			.replace("www", ewww)
			.replace("ww", eww);
		tView.setText(text);
		mCalendar.add(Calendar.DATE, -day);
		mLunar.setTime(mCalendar);// 农历
	}
	
	/**
	 * Pads 1 to 9 with a leading zero, e.g. 7 gives "07". Zero, negatives and values of 10 or more
	 * are left as they are, so 0 stays "0".
	 */
	String doubleBitString(int value) {
		String s = String.valueOf(value);
		if (value > 0 && value < 10) {
			s = "0" + s;
		}
		return s;
	}
	
	/**
	 * Only dynamic views change on a weather update; static images and the clock are left as
	 * drawn.
	 */
	@Override
	public void updateWeather() {
		updateDynamicInfoView();	
	}
}

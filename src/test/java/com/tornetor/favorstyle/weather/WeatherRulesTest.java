/*
 * Tests the weather code's local rules on Robolectric with no server: parseResponse fills the
 * static WeatherUpdateService.weatherList, weatherIconFor names an icon, WeatherFileCache refuses
 * stale or empty replies, WeatherWidget forwards its hot-area broadcast, and LunarDate gives lunar
 * text. weatherList is cleared before each test so that no earlier parse leaks in.
 */
package com.tornetor.favorstyle.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miraria.control.ServerHelper;
import com.miraria.mobiletool.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.GregorianCalendar;

/** Rules the weather jobs rest on: the reply format, icons, the cache's age, the widget's events. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {
	/**
	 * A cmd reply has records split by "|", each with six comma-separated fields, among them the
	 * wind (fourth) and the temperature range (fifth). A last part names the city that every
	 * parsed day takes.
	 */
	private static final String REPLY = "cmd:d0,http://h/0,晴,北风3级,12℃~2℃,today|d1,http://h/1,多云,北风2级,10℃~1℃,nexttoday"
			+ "|d2,http://h/2,小雨,东风2级,8℃~3℃,aftertoday|北京";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Setting.init(app);
		WeatherUpdateService.weatherList = null;
	}

	@Test
	public void onlyCmdRepliesReplaceTheWeatherList() {
		assertEquals(WeatherFetchTask.MSG_SAVE_SUCCEED, WeatherFetchTask.parseResponse(REPLY));
		WeatherInfo today = WeatherUpdateService.weatherList.get(0);
		assertEquals("北京", today.mCity);
		assertEquals("北风3级", today.mWeatherWind);
		assertEquals("12℃~2℃", today.mWeatherTempl);

		// An error reply and a cmd reply whose one record has five fields and no city are both
		// refused, and neither clears the three days parsed above.
		assertEquals(WeatherFetchTask.MSG_NOT_VALID, WeatherFetchTask.parseResponse("error:unknown city x"));
		assertEquals(WeatherFetchTask.MSG_NOT_VALID, WeatherFetchTask.parseResponse("cmd:d0,http://h/0,晴,风,1℃"));
		assertEquals(3, WeatherUpdateService.weatherList.size());
	}

	@Test
	public void iconFollowsTheStateText() {
		assertEquals("fos_weather_weather_duoyun", WeatherFetchTask.weatherIconFor("多云"));
		// English state text is matched too, not only Chinese.
		assertEquals("fos_weather_weather_xiaoyu", WeatherFetchTask.weatherIconFor("Light Rain"));
		assertEquals("fos_weather_weather_lei", WeatherFetchTask.weatherIconFor("雷阵雨"));
		assertEquals("fos_weather_weather_zhongxue", WeatherFetchTask.weatherIconFor("大到暴雪"));
	}

	@Test
	public void cachedReplyExpiresAfterHalfAnHour() {
		ServerHelper.counter = 1;
		String name = "fosWeatherSave.txt";
		WeatherFileCache.writeCache(REPLY, name);
		// Read back within the half hour, the text matches once surrounding whitespace is trimmed.
		assertEquals(REPLY, WeatherFileCache.readCachedText(name).trim());

		// Back-dating the file by 31 minutes (1,860,000 ms) puts it past the half-hour limit, so
		// the read gives null.
		new File(Setting.cacheDir + name).setLastModified(System.currentTimeMillis() - 31 * 60 * 1000L);
		assertNull(WeatherFileCache.readCachedText(name));

		new File(Setting.cacheDir + name).delete();
		// A fresh file whose reply holds no day records is refused as well, so age is not the only
		// check.
		WeatherFileCache.writeCache("cmd:no link|北京", name);
		assertNull(WeatherFileCache.readCachedText(name));
	}

	@Test
	public void hotAreaTapAsksTheService() {
		new WeatherWidget().onReceive(app, new Intent("com.tornetor.WeatherPanelHotArea"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.tornetor.WeatherPanelHotArea", started.getAction());
		assertEquals(WeatherUpdateService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void lunarDate() {
		LunarDate lunar = new LunarDate();
		// GregorianCalendar counts months from zero, so month 1 here is February and month 6 is
		// July.
		lunar.setCalendar(new GregorianCalendar(2024, 1, 10));
		assertEquals("甲辰年 龙年 正月初一", lunar.getYear() + " " + lunar.getFullYear() + " " + lunar.getLunarText());
		lunar.setCalendar(new GregorianCalendar(2025, 6, 25));
		assertEquals("闰六月初一", lunar.getLunarText());
	}
}

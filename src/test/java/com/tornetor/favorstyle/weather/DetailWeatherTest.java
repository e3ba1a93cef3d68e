/*
 * Tests the weather detail screen, DetailWeather, with a ServerRule running around each test. Each
 * test refreshes through DetailWeatherRefreshListener and reads the first row the adapter builds.
 * setUp clears the shared WeatherUpdateService.weatherList and deletes the fosWeatherSave.txt
 * cache, so no earlier reply leaks into a test. The city comes from "key_city_name" in the
 * "save_laction" preferences, and WeatherTest.waitFor polls until the background refresh has
 * filled detail.weathers.
 */
package com.tornetor.favorstyle.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The weather detail screen (it shows the Launcher's background image). */
@RunWith(RobolectricTestRunner.class)
public class DetailWeatherTest {

	@Rule
	public ServerRule server = new ServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		WeatherUpdateService.weatherList = null;
		new File(Setting.cacheDir + "fosWeatherSave.txt").delete();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void detailScreenListsTheDays() throws Exception {
		app.getSharedPreferences("save_laction", 0).edit().putString("key_city_name", "上海").commit();
		DetailWeather detail = Robolectric.setupActivity(DetailWeather.class);
		new DetailWeatherRefreshListener(detail).onRefresh(detail.weatherListView);
		// The five days, their weather texts and the first weekday label all come from the reply
		// the rule serves.
		WeatherTest.waitFor(() -> detail.weathers != null && detail.weathers.size() == 5);

		View row = detail.adapter.getView(0, null, new ListView(detail));
		assertEquals("上海", text(row, R.id.new_city_name));
		assertEquals("多云", text(row, R.id.one_weather_name));
		assertEquals("小雨", text(row, R.id.two_weather_name));
		assertEquals("晴", text(row, R.id.five_weather_name));
		assertEquals(app.getString(R.string.weather_zero), text(row, R.id.one_weekday));
		assertTrue(((LinearLayout) row.findViewById(R.id.temperature_view)).getChildAt(0) instanceof TemperatureView);
	}

	/** The detail screen for 上海, refreshed from the cached server reply. */
	private DetailWeather refreshedFromCache(String reply) throws Exception {
		app.getSharedPreferences("save_laction", 0).edit().putString("key_city_name", "上海").commit();
		WeatherFileCache.writeCache(reply, "fosWeatherSave.txt");
		DetailWeather detail = Robolectric.setupActivity(DetailWeather.class);
		new DetailWeatherRefreshListener(detail).onRefresh(detail.weatherListView);
		// Waits until the screen holds the very same list object as
		// WeatherUpdateService.weatherList, compared with ==, which shows it took the shared list
		// built from the cache.
		WeatherTest.waitFor(() -> detail.weathers == WeatherUpdateService.weatherList);
		return detail;
	}

	@Test
	public void cachedReplyShowsTheBareCity() throws Exception {
		// The cached reply ends with "|" and the city, and the row must show that city text
		// exactly as it is.
		DetailWeather detail = refreshedFromCache("cmd:d,http://x/,晴,风,1℃,today|上海");
		assertEquals("上海", text(detail.adapter.getView(0, null, new ListView(detail)), R.id.new_city_name));
	}

	@Test
	public void rangeFromAboveToBelowZeroIsCharted() throws Exception {
		// "3--2℃" is a range that crosses zero, and the row must still chart it with a
		// TemperatureView.
		DetailWeather detail = refreshedFromCache("cmd:d,http://x/,晴,风,3--2℃,today|上海");
		View row = detail.adapter.getView(0, null, new ListView(detail));
		assertTrue(((LinearLayout) row.findViewById(R.id.temperature_view)).getChildAt(0) instanceof TemperatureView);
	}
}

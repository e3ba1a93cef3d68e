/*
 * Drives the weather update service and its widget, the county picker, and the city and county
 * pickers under Robolectric, with ServerRule answering the weather requests. Results are shared
 * through the static WeatherUpdateService.weatherList and the cache file fosWeatherSave.txt under
 * Setting.cacheDir. The chosen location is kept in the save_laction shared preferences. setUp
 * clears the list and deletes the file so that weather from one test cannot reach the next. Each
 * test either starts the service, which fetches for the saved location, or taps a row in
 * SelectCounty, then waits until weatherList is set or a toast appears.
 */
package com.tornetor.favorstyle.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The weather jobs against the stand-in server: service and widget, detail screen, pickers. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Rule
	public ServerRule server = new ServerRule();

	private Application app;
	private File cache;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		WeatherUpdateService.weatherList = null;
		cache = new File(Setting.cacheDir + "fosWeatherSave.txt");
		// delete simply returns false when no cache file exists yet.
		cache.delete();
	}

	/**
	 * Polls at most 500 rounds of draining the looper and sleeping 10 ms, and returns without
	 * failing on timeout. The last idle applies whatever the finished fetch posted.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * commit writes synchronously, so the names are stored before the service is created and reads
	 * them.
	 */
	private void saveLocation(String province, String city, String county) {
		app.getSharedPreferences("save_laction", 0).edit().putString("key_province_name", province)
				.putString("key_city_name", city).putString("key_county_name", county).commit();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void serviceFetchesTheSavedCityAndTheWidgetShowsIt() throws Exception {
		saveLocation("北京", "北京", "北京");
		WeatherUpdateService service = Robolectric.buildService(WeatherUpdateService.class).create().get();
		waitFor(() -> WeatherUpdateService.weatherList != null);

		assertEquals(5, WeatherUpdateService.weatherList.size());
		// The widget's RemoteViews are inflated into a FrameLayout so the texts it set can be read
		// back.
		View widget = ((RemoteViews) service.widget.remoteViews).apply(app, new FrameLayout(app));
		assertEquals("北京", text(widget, R.id.weather_city));
		assertEquals("晴", text(widget, R.id.weather_state));
		assertEquals("多云", text(widget, R.id.weather_state_tomorrow));
		assertTrue(cache.isFile());
	}

	@Test
	public void withNothingSavedTheWidgetShowsTheLookedUpCityByName() throws Exception {
		WeatherUpdateService service = Robolectric.buildService(WeatherUpdateService.class).create().get();
		waitFor(() -> WeatherUpdateService.weatherList != null);
		View widget = ((RemoteViews) service.widget.remoteViews).apply(app, new FrameLayout(app));
		assertEquals("北京", text(widget, R.id.weather_city));
	}

	/**
	 * Builds the county picker only through create, then sets its province, city and a one-row
	 * list by hand, so the click needs no earlier picker. The row view comes from PlaceAdapter,
	 * and the click goes straight to CountyItemClickListener. The wait ends on the success or the
	 * failure toast.
	 */
	private SelectCounty chooseCounty(String name, String url) throws Exception {
		SelectCounty county = Robolectric.buildActivity(SelectCounty.class,
				new Intent().putExtra("province_name", "England").putExtra("city_name", name)).create().get();
		county.provinceName = "England";
		county.cityName = name;
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("Name", name);
		row.put("Url", url);
		// countyList is static, so this replaces any list left by another picker or test.
		SelectCounty.countyList = new ArrayList<Map<String, Object>>();
		SelectCounty.countyList.add(row);
		ListView list = new ListView(county);
		View item = new PlaceAdapter(county, SelectCounty.countyList).getView(0, null, list);
		ShadowToast.reset();
		new CountyItemClickListener(county).onItemClick(list, item, 0, 0);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		return county;
	}

	@Test
	public void choosingACountySavesItAndFetchesIt() throws Exception {
		// An old city's cached weather must not come back for the new choice.
		FileWriter old = new FileWriter(cache);
		old.write("cmd:d,http://x/,晴,风,1℃,today|d,http://x/,晴,风,1℃,nexttoday|d,http://x/,晴,风,1℃,aftertoday|北京");
		old.close();

		// London is chosen with 2151330 as its list Url value.
		SelectCounty county = chooseCounty("London", "2151330");

		// The test runs with a country set, so the world list's "name:code" form is saved and sent.
		assertEquals("London:2151330", app.getSharedPreferences("save_laction", 0).getString("key_county_name", ""));
		assertEquals("London", WeatherUpdateService.weatherList.get(0).mCity);
		assertEquals("Cloudy", WeatherUpdateService.weatherList.get(0).mWeatherState);
		assertEquals(app.getString(R.string.weather_update_success_message), ShadowToast.getTextOfLatestToast());
		assertTrue(county.isFinishing());
		// The picker also asks for a redraw by starting a service with the
		// com.tornetor.UPDATEWEATHER action.
		Intent redraw = shadowOf(app).getNextStartedService();
		assertNotNull(redraw);
		assertEquals("com.tornetor.UPDATEWEATHER", redraw.getAction());
	}

	@Test
	public void failedFetchShowsTheFailMessage() throws Exception {
		// With an empty code the fetch fails: the failure toast shows and weatherList stays null.
		chooseCounty("Atlantis", "");
		assertEquals(app.getString(R.string.weather_update_fail_message), ShadowToast.getTextOfLatestToast());
		assertEquals(null, WeatherUpdateService.weatherList);
	}

	@Test
	public void unknownCountyRetriesWithTheSavedCity() throws Exception {
		// The server does not know this county, so the service must fall back to the saved city.
		saveLocation("北京", "北京", "Atlantis");
		Robolectric.buildService(WeatherUpdateService.class).create().get();
		waitFor(() -> WeatherUpdateService.weatherList != null);
		assertEquals("北京", WeatherUpdateService.weatherList.get(0).mCity);
	}

	@Test
	public void cityAndCountyPickersWithoutTheirListBackOut() {
		// Started again after the process was restarted: the lists of the pickers before are gone.
		SelectProvince.provinceList = null;
		SelectCity.cityList = null;
		// Each picker finishes itself during setup when its static list is null.
		assertTrue(Robolectric.buildActivity(SelectCity.class, new Intent().putExtra("city_id", 2)).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(SelectCounty.class, new Intent().putExtra("city_id", 2)).setup().get().isFinishing());
	}
}

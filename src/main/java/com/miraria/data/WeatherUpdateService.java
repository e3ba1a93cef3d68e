/*
 * Background service that keeps the static weatherList filled. Each refresh first tries the cached
 * reply; only when that fails to parse does it load the city list or start a WeatherFetchTask for
 * the district or city name, whose result codes go to the handler. onStartCommand gates refreshes
 * through shouldRefresh: a 30-minute update interval and a 30-second gap between attempts.
 */
package com.miraria.data;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.miraria.control.EventPool;
import com.miraria.mobiletool.CityListLoader;
import com.miraria.mobiletool.UrlEncoder;

import java.util.ArrayList;

public class WeatherUpdateService extends Service {

	/**
	 * Shared with WeatherFetchTask.parseResult, which replaces it on each successful parse;
	 * onDestroy sets it to null.
	 */
	public static ArrayList<WeatherInfo> weatherList;

	private String  cityId, cityName, districtName;

	String lastResult = "", lastError = "";

	boolean needsRefresh = true;

	private CityListLoader updater = new CityListLoader();

	/**
	 * Starting at 0 makes the first shouldRefresh call see a huge gap and force a refresh.
	 */
	long lastUpdateTime = 0, currentTime = 0;

	/**
	 * 上次尝试获取天气的时间
	 */
	private long lastAttemptTime = 0;

	boolean enabled = true;

	/**
	 * 时点事件接收自定义
	 */
	private BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);

	Handler handler = new WeatherHandler(this);

	private Context context;

	public WeatherUpdateService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();

		// Code 19 is posted before the receiver and the loader callback are set up.
		handler.sendEmptyMessage(19);
		registerTimeReceiver();

		updater.setCallback(new WeatherLoadTask(this, new EventPool()));

		refreshWeather();
	}

	/**
	 * 更新天气信息的函数，这个里面不检查更新间隔
	 */
	final void refreshWeather() {

		// 如果可以，先从缓存读取
		String cache = FileCache.readCache(UrlEncoder.encode("fosWeatherSave.txt"));
		// A cached reply that parses (code 17) is posted straight away and no network call is
		// made.
		if (!TextUtils.isEmpty(cache)) {
			int result = WeatherFetchTask.parseResult(cache);
			if (result == 17) {
				handler.sendEmptyMessage(result);
				return;
			}
		}

		needsRefresh = true;

		// 如果没有城市列表，重新读取
		if (cityId == null || cityId.equals("")) {
			// With no cityId the city list is loaded through CityListLoader, whose callback is the
			// WeatherLoadTask set in onCreate; when cityId is set but both names are empty,
			// nothing is fetched.
			updater.loadCityList(context, false);
		} else if (districtName != null && !districtName.equals("")) {
			fetchWeather(districtName, 1);
		} else if (cityName != null && !cityName.equals("")) {
			fetchWeather(cityName, 1);
		}
	}

	/**
	 * 从网上抓出天气信息
	 * 
	 * @param city
	 *            要询问天气信息的城市
	 */
	final void fetchWeather(String city, int attempt) {
		// A new task is created per call, since an AsyncTask instance can execute only once.
		WeatherFetchTask updater = new WeatherFetchTask(context, handler, city, attempt);
		updater.execute();// 启动线程来更新
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent or action becomes an empty string, taking the non-forced path.
		String action = (intent != null && intent.getAction() != null ? intent.getAction() : "");
		// The hot-area action forces a refresh, still subject to the 30-second attempt throttle.
		if (action.equals("com.tornetor.WeatherPanelHotArea")) {
			if (shouldRefresh(true))
				refreshWeather();
		} else if (shouldRefresh(false))
			refreshWeather();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 判断上次更新后当前时间是否已经过了正常的更新间隔
	 * 
	 * @return true表示需要更新，否则返回false
	 */
	final boolean shouldRefresh(boolean force) {

		currentTime = System.currentTimeMillis();
		// Example: a last update 40 minutes ago gives 2,400,000 ms, over 1,800,000, so the call is
		// forced; if the last attempt was 10 seconds ago it still returns false.
		long sinceLastUpdate = currentTime - lastUpdateTime;// 上次更新后经过的时间
		long sinceLastAttempt = currentTime - lastAttemptTime;// 上次取天气经过的时间

		if (sinceLastUpdate < 0)// 当前时间错乱
			force = true;

		if (sinceLastUpdate > 30 * 60 * 1000 || sinceLastUpdate > 2 * 60 * 60 * 1000)// 当前更新时间比上次更新时间开始过去了30分钟
			force = true;

		if (force) {
			// The attempt time is recorded only when the call is allowed, so denied calls do not
			// push the window forward.
			if (sinceLastAttempt <= 30 * 1000)// 如果上次尝试获取天气到现在不够30秒，就不尝试获取
				force = false;
			else
				// 能尝试获取，记录尝试时间
				lastAttemptTime = currentTime;
		}

		return force;
	}

	/**
	 * 用指定的广播接收器来订阅时间更新事件。
	 */
	private void registerTimeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		try {
			// A failed registration is ignored; the service then runs without time events.
			registerReceiver(timeReceiver, intentFilter);
		} catch (Exception ex) {
		}
	}

	/**
	 * 销毁处理
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (timeReceiver != null)
			unregisterReceiver(timeReceiver);

		if (weatherList != null) {
			// Clearing the static list means readers see null once the service is destroyed.
			weatherList = null;
		}
	}
}

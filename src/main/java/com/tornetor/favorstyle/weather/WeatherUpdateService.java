/*
 * Background service that keeps one home-screen weather widget in step with the clock and with
 * weather data. onCreate builds the widget picked from the theme's stored style and registers a
 * receiver for clock and screen events. It then calls loadSavedLocation, which either replays a
 * fresh cached result through the handler or starts a WeatherFetchTask for the saved county or
 * city. Start intents enable, disable or redraw the widget, then ask shouldUpdate before loading
 * again; shouldUpdate throttles requests using ServerHelper.counter. Forecast data is shared
 * through the static weatherList, which the widgets read when they redraw.
 */
package com.tornetor.favorstyle.weather;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.miraria.control.EventPool;
import com.miraria.control.ServerHelper;
import com.miraria.mobiletool.CityListLoader;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.UrlEncoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WeatherUpdateService extends Service {
    /**
     * Overwritten from preferences each time loadSavedLocation misses the cache.
     */
    String cityName = "";
    String cityCode = "";
    boolean pendingRequest = true;
    
    private CityListLoader cityLoader = new CityListLoader();
    
    /**
     * Starts at 0, so until it is set, shouldUpdate sees an elapsed time of nearly the whole epoch
     * and treats the data as stale.
     */
    long lastUpdateTime = 0L;
    long currentTime = 0L;
    /**
     * Written only by shouldUpdate, and only when it approves a request; it is the base of the
     * 30-second throttle.
     */
    private long lastRequestTime = 0L;
    boolean screenOn = true;
    /**
     * Static so widget classes can read it directly; onDestroy sets it back to null.
     */
    public static ArrayList<WeatherInfo> weatherList;
    /**
     * Null until createWidget runs, and null again after setWidgetEnabled(false); every widget
     * wrapper below checks for null first.
     */
    WeatherWidgetBase widget;
    private BroadcastReceiver timeReceiver = new WeatherTimeReceiver(this);

	private Context context;
	
	
	/**
	 * Returns the configured widget style, or 5 when a bundled or theme
	 * weather file is available.
	 */
	public static int resolveWidgetStyle(
            Context context) {
        
        File file;
        int n = 0;

        boolean exists = false;
        
        // With Setting.themeName empty, a bundled asset file decides the style; otherwise the theme folder
        // file decides it.
        if(Setting.themeName.equals("")){
            exists = hasAssetWeatherFile(context.getResources().getAssets());
            
            if(!exists){
                n = Setting.getIntValue(context, "weather_style", 0);
            }
        } else {
            if(Setting.isEnglish){
                file = new File(WeatherDataCache.themeDir + "weather_english.wmb");
            } else{
                file = new File(WeatherDataCache.themeDir + "weather.wmb");
            }


            if (!file.exists()) {
                n = Setting.getIntValue(context, "weather_style", -10);
                // -10 marks an absent preference, distinct from any stored style. The file was
                // just found missing, so exists stays false and the style falls back to 0.
                // Example: a theme is set, there is no weather.wmb and nothing is stored, so the
                // result is 0; a stored 3 returns 3.
                if (n == -10) {
                    exists = file.exists();
                    n = 0;
                }
            } else {
                exists = true;
            }
        }

        // A found weather file overrides the stored value, so the result is 5 whatever
        // "weather_style" holds.
        if(exists)
        	n = 5;
        return n;
    }
	
	/**
	 * Scans only the top level of the assets for the exact name "weather.wmb". Null assets or an
	 * IOException while listing give false.
	 */
	public static boolean hasAssetWeatherFile(AssetManager assets) {
        String[] strings = null;
        try {
            if (assets != null) {
                strings = assets.list("");
            }
            if (strings != null) {
                for (String s : strings) {
                    if (s.equals("weather.wmb")) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
        }
        return false;
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.context = getApplicationContext();
		// Refresh policy read by shouldUpdate and WeatherFileCache: 1 = every 30 minutes.
		ServerHelper.counter = 1;
		// The widget must exist before loadResources, which acts only on a non-null widget.
		createWidget();
        
        loadResources();
        // handler is an instance field initialised at construction, so it is ready here even
        // though it is declared at the end of the class.
        handler.sendEmptyMessage(19);
        registerTimeReceiver();
        // The callback is set before loadSavedLocation because that call may start
        // cityLoader.loadCityList when no province is saved.
        this.cityLoader.setCallback(new WeatherEventListener(this, new EventPool()));
        loadSavedLocation();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Defaults to "" so the equals checks below still work for a null intent or a null action.
		String action = "";
        boolean shouldUpdate = false;
        if (intent != null && intent.getAction() != null) {
            action = intent.getAction();
        }
        // A tap on the panel hot area forces a check; shouldUpdate still limits it to one
        // request per 30 seconds.
        if (action.equals("com.tornetor.WeatherPanelHotArea")) {
            // Even a forced check returns false within 30 seconds of the last approved request.
            if (shouldUpdate(true)) {
                loadSavedLocation();
            }
        } else {
            if (action
                    .equals("com.tornetor.favorstyle.weather.ACTIVATE_WIDGET_ACTION")) {
                setWidgetEnabled(true);

            } else if (action
                    .equals("com.tornetor.favorstyle.weather.DISABLE_WIDGET_ACTION")) {
                setWidgetEnabled(false);

            } else if (action.equals("com.tornetor.UPDATEWEATHER")) {
                resetWidget();
            }

            // Runs after any of the three actions, or an unknown one, so every other kind of start
            // can trigger a load when the data is stale.
            shouldUpdate = (shouldUpdate(false));
            if (shouldUpdate) {
                loadSavedLocation();
            }
        }

        return super.onStartCommand(intent, flags, startId);
	}

	final void loadSavedLocation() {
        boolean shouldLoadSaved = true;
        // A cached save file that is still fresh under WeatherFileCache's age rules and parses to
        // MSG_SAVE_SUCCEED is replayed through the handler, and no network request is made.
        String data = WeatherFileCache
                .readCachedText(UrlEncoder.encode("fosWeatherSave.txt"));
        if (!TextUtils.isEmpty(data)) {
            int response = WeatherFetchTask.parseResponse(data);
            if (response == WeatherFetchTask.MSG_SAVE_SUCCEED) {
            	handler.sendEmptyMessage(response);
                shouldLoadSaved = false;
            }
        }
        if(shouldLoadSaved){
            this.pendingRequest = true;

            SharedPreferences sp = context
                    .getSharedPreferences("save_laction", Context.MODE_PRIVATE);
            
            String provinceName = sp.getString("key_province_name", "");
            this.cityName = sp.getString("key_city_name", "");
            String countyName = sp.getString("key_county_name", "");
            
            // No saved province means no location yet, so the city list is loaded and its result
            // goes to the WeatherEventListener callback.
            if ((provinceName == null) || (provinceName.equals(""))) {
                this.cityLoader.loadCityList(context, false);
            } else {
                // The county is preferred over the city. With a province saved but neither a
                // county nor a city, nothing is requested.
                if ((countyName != null) && (!countyName.equals(""))) {
                    fetchWeather(countyName, 1);
                } else {
                    if ((cityName != null) && (!cityName.equals(""))) {
                        fetchWeather(cityName, 1);
                    }
                }
            }
            
        }
    }
	
	final void fetchWeather(
	        String location,
	        int result)
	{
	    // A new task is built for every call and reports back through handler; result is passed
	    // through unchanged.
	    WeatherFetchTask task = new WeatherFetchTask(context,handler,location,result);
	    task.execute();
	}
	
	final void refreshAll()
    {
        // Redraws the static panel parts first, then writes the no-data text over them.
        refreshPanels();
        showNoWeather();
    }
	
	private void loadResources() {
        try {
            if (widget != null) {
                widget.loadResources();
            }
        } catch (Exception e) {
        }
    }
	
	public void setWidgetEnabled(boolean enable)
    {
        // createWidget does nothing if a widget already exists, so enabling twice keeps the same
        // instance.
        if (enable)
        {
            createWidget();
            loadResources();
            updateTime();
            if (weatherList != null && weatherList.size() > 0)
                updateWeather();
            else
                showNoWeather();
        }
        else
        {
            // The widget is cleared so the next enable builds a fresh one from the current style
            // setting.
            releaseWidget();
            widget = null;
        }
    }
	
	public void createWidget() {
        if (widget == null) {

            // Style 1 is used when Setting.themeName is empty; otherwise the stored style decides, with 0
            // or unknown values using the default widget.
            int style = 1;
            if (!Setting.themeName.equals("")) {
            	style = Setting.getIntValue(context,
                        "weather_style", 0);
            }

            // A stored style of 5, the value resolveWidgetStyle returns when a weather file
            // exists, falls to the default widget here.
            switch (style) {
                case 1:
                    widget = new WeatherWidget4x2(context);
                    break;
                case 2:
                    widget = new ForecastWeatherPanel(context);
                    break;
                case 3:
                    widget = new Htc4x2WeatherPanel(context);
                    break;
                case 4:
                    widget = new WeatherFreshWidget(context);
                    break;
                default:
                    widget = new WeatherWidgetDefault(context);
            }

        }
    }
	
	private void releaseWidget() {
        try {
            if (widget != null) {
                widget.release();
            }
        } catch (Exception e) {
        }
    }
	
	private void refreshPanels() {
        try {
            if (widget != null) {
                widget.refreshPanels();
            }
        } catch (Exception e) {
        }
    }
	
	/**
	 * The UPDATETIME broadcast is sent even when no widget exists; any exception is swallowed.
	 */
	final void updateTime() {
        try {
            if (widget != null) {
                widget.updateClock();
            }
            context.sendBroadcast(new Intent("com.tornetor.favorstyle.weather.UPDATETIME"));
        } catch (Exception e) {
        }
    }
	
	private void showNoWeather() {
        try {
            if (widget != null) {
                widget.showNoWeather();
            }
        } catch (Exception e) {
        }
    }
	
	final void updateWeather() {
        try {
            if (widget != null) {
                widget.refreshForecast();
            }
            // Unlike resetWidget, this also broadcasts UPDATEWEATHER to other listeners.
            context.sendBroadcast(new Intent(
                    "com.tornetor.favorstyle.weather.UPDATEWEATHER"));
        } catch (Exception e) {
        }
    }
	
	private void resetWidget() {
        try {
            if (widget != null) {
                widget.refreshForecast();
            }
        } catch (Exception e) {
        }
    }
	
	/**
	 * Decides whether a new weather request is due, allowing at most one
	 * request every 30 seconds.
	 */
	final boolean shouldUpdate(
	        boolean force)
	{
	    boolean should = force;
	    currentTime = System.currentTimeMillis();
        long updateDuration = currentTime - lastUpdateTime;
        long requestDuration = currentTime - lastRequestTime;
        // A negative age means the clock is now earlier than lastUpdateTime, which forces a check
        // unless counter is 0. With counter 0, only force can start a request.
        if (ServerHelper.counter != 0) {
            if (updateDuration < 0) {                	
                should = true;
            }
        }
        if ((ServerHelper.counter == 1)
                && (updateDuration > 1800000)) {
                should = true;
        } else if ((ServerHelper.counter == 2)
                && (updateDuration > 7200000)) {
                    should = true;
        }
        // Throttle: at most one approval per 30,000 ms, and the time is recorded only on approval.
        // Example: with counter 1 and lastUpdateTime 0, the first call is approved. A call 10 s
        // later gets requestDuration 10,000 and returns false, even if forced.
        if (should) {
            if (requestDuration > 30000) {
                should = true;
                lastRequestTime = currentTime;
            } else {
                should = false;
            }
        }
        return should;
	}
	
	private void registerTimeReceiver()
    {
        IntentFilter filter = new IntentFilter();
        // TIME_TICK fires each minute; it and the screen on/off events are delivered only to
        // receivers registered at runtime, as this one is.
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.DATE_CHANGED");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
           
        
        try {
            registerReceiver(timeReceiver, filter);
        } catch (Exception e) {
        }
    }
	
	@Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver added in onCreate and drops the shared static forecast list.
        if (timeReceiver != null)
            unregisterReceiver(timeReceiver);
        if (weatherList != null)
            weatherList = null;
    }

	/**
	 * Holds this service so handled messages can act on it; loadSavedLocation and every fetch task
	 * post to it.
	 */
	WeatherUpdateHandler handler = new WeatherUpdateHandler(this);
}

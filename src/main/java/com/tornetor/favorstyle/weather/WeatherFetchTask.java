/*
 * Obtains a weather forecast for a city and reports the outcome to a Handler as a message code,
 * either MSG_SAVE_SUCCEED or MSG_NOT_VALID. The background step tries the cached reply first and
 * parses it at once. With no cache, an AjaxLayout fetches the server URL and
 * WeatherFetchEventListener parses and caches what comes back. Parsing turns the '|'-separated
 * reply into WeatherInfo entries, stores them in WeatherUpdateService.weatherList, and picks an
 * icon name for each day from its weather state.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.miraria.control.AjaxLayout;
import com.miraria.control.EventPool;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.UrlEncoder;
import com.tornetor.R;

import java.util.ArrayList;

public class WeatherFetchTask extends AsyncTask<Void, Integer, Integer>
{
	private Context context;
	private AQuery query;
	private AjaxLayout progressDialog;
	Handler handler;
	String city;
	private int tryCount;

	public WeatherFetchTask(Context context, Handler handler, String city,
			int tryCount)
	{
		super();
		this.context = context;
		this.handler = handler;
		this.city = city;
		this.query = new AQuery(context);
		this.tryCount = tryCount;
		progressDialog = new AjaxLayout(context,
				context.getString(R.string.GettingWeather));
		// The listener holds this task so that it can reach the task's handler and city when the
		// reply arrives.
		progressDialog.setListener(new WeatherFetchEventListener(this,  new EventPool()));
	}

	@Override
	protected Integer doInBackground(Void... params)
	{
		// The Integer returned is always 0; outcomes reach the caller only through handler
		// messages.
		return fetchWeather(params);
	}

	protected void onPostExecute(Integer result)
	{

		handleResult(result);
	}

	/**
	 * These codes reach DetailWeatherHandler through msg.what.
	 */
	public static final int MSG_NOT_VALID = 16;
	public static final int MSG_SAVE_SUCCEED = 17;

	protected Integer fetchWeather(Void... params)
	{
		try
		{
			// The URL is built before the cache check, but it is used only when there is no cached
			// reply.
			String url = Setting.serverUrl + "Tools/GetWeather.aspx?try="
					+ tryCount + "&mobile="
					+ UrlEncoder.encode(Setting.getMobileInfo(context)) + "&city="
					+ UrlEncoder.encode(city) + "&info="
					+ UrlEncoder.encode(Setting.getClientInfo(context))
					+ "&sysinfo="
					+ UrlEncoder.encode(Setting.getSystemInfo(context));

			String weatherInfo = WeatherFileCache.readCachedText(UrlEncoder
					.encode("fosWeatherSave.txt"));
			
			// A non-empty cached reply takes priority, so the server is not contacted while the
			// cache file holds text.
			if (!TextUtils.isEmpty(weatherInfo))
			{
				handler.sendEmptyMessage(parseResponse(weatherInfo));
			}
			else
			{
				progressDialog.setFocusable(true);
				progressDialog.setFocusableInTouchMode(true);
				progressDialog.setUrlHint(String.format(
						context.getString(R.string.GettingWeather), city));
				// Unlike the cache path, this branch posts no message itself; the
				// WeatherFetchEventListener set in the constructor posts one from the reply.
				progressDialog.fetchUrl(url);
			}
		}
		catch (Exception e)
		{
			// An exception while building the URL or reading the cache is reported as a failure,
			// and the method still returns 0.
			handler.sendEmptyMessage(MSG_NOT_VALID);
		}
		return 0;
	}


	public static int parseResponse(String response)
	{
		int arg;
		// Two reply shapes are accepted: one starting with "<title>cmd:", or one starting with
		// "cmd:" and containing '|'. For example, "cmd:a,b,c,d,e,f|Paris" passes, but "cmd:x"
		// fails.
		if (response.startsWith("<title>cmd:")
				|| (response.startsWith("cmd:") && response.indexOf("|") != -1))
		{
			// Everything up to and including the first "cmd:" is skipped, which removes either
			// prefix.
			String q = response.substring(response.indexOf("cmd:") + 4);
			// split takes a regular expression, so the pipe has to be escaped.
			ArrayList<WeatherInfo> alw = parseWeatherList(q.split("\\|"));
			if (alw != null)
			{
				arg = MSG_SAVE_SUCCEED;
				// The shared list is replaced only on success, so a failed parse leaves the
				// previous forecast in place.
				WeatherUpdateService.weatherList = alw;
			}
			else
			{
				arg = MSG_NOT_VALID;
			}
		}
		else
		{
			arg = MSG_NOT_VALID;
		}
		return arg;
	}

	public static ArrayList<WeatherInfo> parseWeatherList(String[] msgItems)
	{
		ArrayList<WeatherInfo> alw = new ArrayList<WeatherInfo>();

		if (msgItems != null && msgItems.length > 0)
		{
			// The last '|' field is taken as the city, without a ":code" part or the line break a
			// cached reply ends with, and every day entry gets a copy of it.
			String city = msgItems[msgItems.length - 1].trim().replaceFirst(":.*", "");
			if (city == null)
			{
				city = "";
			}

			for (int i = 0; i < msgItems.length; i++)
			{
				String[] msgItem = msgItems[i].split(",");
				// Fields that do not split into exactly six comma parts are skipped, including the
				// trailing city field. For example, "Mon,url,Sunny,N3,20~25,1" gives week "Mon",
				// mWeatherUrl "url", state "Sunny", wind "N3", temperature "20~25", flag "1" and
				// the icon fos_weather_weather_qing, because "sunny" contains "sun".
				if (msgItem != null && msgItem.length == 6)
				{
					// {0},{1},{2},{3},{4},{5}|{0},{1},{2},{3},{4},{5}|{0},{1},{2},{3},{4},{5}|city
					String weekday = Setting.toSafeString(msgItem[5]);
					WeatherInfo w = new WeatherInfo();
					w.mCity = new String(city);
					w.mWeatherWeek = msgItem[0];
					w.mWeatherState = msgItem[2];
					w.mWeatherUrl = msgItem[1];
					w.mWeatherWind = msgItem[3];
					w.mWeatherTempl = msgItem[4];
					w.mFlag = weekday;
					w.mWeatherImage = weatherIconFor(msgItem[2]);
					alw.add(w);
				}
			}
		}

		// An empty list is turned into null, so callers only need to test for null.
		if (alw.size() < 1)
		{
			alw = null;
		}
		return alw;
	}

	public static boolean containsIgnoreCase(String pattern, String str)
	{
		// Both strings are lower-cased, so the state "Partly Cloudy" matches the pattern "cloud".
		String p = pattern.toLowerCase();
		String s = str.toLowerCase();
		return s.indexOf(p) != -1;
	}

	public static String weatherIconFor(String state)
	{
		String res;
		// Branch order decides the result. Exact names and English keywords are tested first, then
		// single-character fallbacks, and any state left unmatched gets fos_weather_weather_qing.
		// For example, "Rain showers" contains "rain" and gets fos_weather_weather_xiaoyu before
		// the shower test is reached.
		if (state.equals("晴") || containsIgnoreCase("sun", state)
				|| containsIgnoreCase("clear", state)
				|| containsIgnoreCase("fine", state))
		{
			res = "fos_weather_weather_qing";
		}
		else if (state.equals("阴") || containsIgnoreCase("cloud", state))
		{
			res = "fos_weather_weather_yin";
		}
		else if (state.equals("雾") || containsIgnoreCase("fog", state))
		{
			res = "fos_weather_weather_wu";
		}
		else if (state.equals("多云"))
		{
			res = "fos_weather_weather_duoyun";
		}
		else if (state.equals("多云转晴"))
		{
			res = "fos_weather_weather_duoyuntoqing";
		}
		else if (state.equals("晴转多云"))
		{
			res = "fos_weather_weather_qingtoduoyun";
		}
		else if (state.equals("多云转阴"))
		{
			res = "fos_weather_weather_yintoduoyun";
		}
		else if (state.equals("小雨") || state.equals("中雨转小雨")
				|| containsIgnoreCase("rain", state))
		{
			res = "fos_weather_weather_xiaoyu";
		}
		else if (state.equals("小到中雨") || state.equals("小雨转中雨")
				|| state.equals("阵雨转中雨") || containsIgnoreCase("shower", state))
		{
			res = "fos_weather_weather_xiaotozhongyu";
		}
		else if (state.equals("中雨"))
		{
			res = "fos_weather_weather_zhongyu";
		}
		else if (state.equals("阵雨"))
		{
			res = "fos_weather_weather_zhenyu";
		}
		else if (state.equals("大雨") || state.equals("暴雨"))
		{
			res = "fos_weather_weather_dayu";
		}
		else if (state.equals("阴转小雨") || state.equals("多云转小雨"))
		{
			res = "fos_weather_weather_yintoxiaoyu";
		}
		else if (state.equals("小雪") || containsIgnoreCase("snow", state))
		{
			res = "fos_weather_weather_xiaoxue";
		}
		else if (state.equals("小到中雪") || state.equals("中雪")
				|| state.equals("阵雪") || state.equals("大雪") || state.equals("暴雪"))
		{
			res = "fos_weather_weather_zhongxue";
		}
		else if (state.equals("雨夹雪"))
		{
			res = "fos_weather_weather_yujiaxue";
		}
		else if (state.indexOf("雷") != -1)
		{
			res = "fos_weather_weather_lei";
		}
		else if (state.indexOf("雨") != -1)
		{
			res = "fos_weather_weather_zhongyu";
		}
		else if (state.indexOf("雪") != -1)
		{
			res = "fos_weather_weather_zhongxue";
		}
		else if (state.indexOf("云") != -1)
		{
			res = "fos_weather_weather_duoyun";
		}
		else
		{
			res = "fos_weather_weather_qing";
		}

		return res;
	}

	protected void handleResult(Integer result)
	{
		// This only passes the result on to AsyncTask's own onPostExecute; nothing is reported to
		// the handler from here.
		super.onPostExecute(result);
	}

}

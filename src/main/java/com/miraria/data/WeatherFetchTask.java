/*
 * Fetches a city's weather from the server and turns the reply into WeatherInfo items. The task
 * builds a request URL in the background and hands it to an AjaxLayout; the reply reaches
 * WeatherResultListener, which caches it and calls parseResult, and the outcome goes to the
 * handler as 17 on success or 16 on failure. parseResult stores parsed items in the static
 * WeatherUpdateService.weatherList.
 */
package com.miraria.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.miraria.R;
import com.miraria.control.AjaxLayout;
import com.miraria.control.EventPool;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.UrlEncoder;

import java.util.ArrayList;
import java.util.Locale;

public class WeatherFetchTask extends AsyncTask<Void, Void, Integer> {

	String city;
	Handler handler;
	private Context context;
	private AjaxLayout progress;
	/**
	 * Sent as the try query parameter.
	 */
	private int attempt;

	public WeatherFetchTask(Context context, Handler handler, String city, int attempt) {
		this.context = context;
		this.handler = handler;
		this.city = city;
		this.attempt = attempt;
		progress = new AjaxLayout(context, context.getString(R.string.GettingWeather));
		// The reply is delivered to this listener, not through the return value of doInBackground.
		progress.setListener(new WeatherResultListener(this,new EventPool()));

	}

	@Override
	protected Integer doInBackground(Void... params) {

		try {
			// Every value after the server base is URL-encoded: try count, mobile info, city,
			// client info and system info.
			String url = Setting.serverUrl + "Tools/GetWeather.aspx?try=" + attempt + "&mobile=" + UrlEncoder.encode(Setting.getMobileInfo(context)) + "&city="
					+ UrlEncoder.encode(city) + "&info=" + UrlEncoder.encode(Setting.getClientInfo(context)) + "&sysinfo="+UrlEncoder.encode(Setting.getSystemInfo(context));

			progress.setFocusable(true);
			progress.setFocusableInTouchMode(true);
			progress.setUrlHint(String.format(context.getString(R.string.GettingWeather), city));
			progress.fetchUrl(url);

		} catch (Exception ex) {
			// 16 is the same failure code parseResult returns.
			handler.sendEmptyMessage(16);
		}
		// The return value carries no result; it is always 0.
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

	}

	/**
	 * Example: "cmd:21,Mon,Sunny,15,24,x|Paris" keeps "21,Mon,Sunny,15,24,x|Paris" after the cut,
	 * parses to one item for Paris, sets weatherList and returns 17. With no valid item,
	 * weatherList is left as it was and 16 is returned.
	 */
	public static int parseResult(String resultText) {
		int errCode = 16;
		// Accepts text starting with "<title>cmd:" or "cmd:" plus a pipe. Everything up to and
		// including "cmd:" is cut.
		if (resultText.startsWith("<title>cmd:") || (resultText.startsWith("cmd:") && resultText.indexOf("|") != -1)) {
			resultText = resultText.substring(resultText.indexOf("cmd:") + 4);
			ArrayList<WeatherInfo> weatherList = parseCities(resultText
					.split("\\|"));
			if (weatherList != null) {
				WeatherUpdateService.weatherList  = weatherList;
				errCode = 17;
			}
		}
		return errCode;
	}

	/**
	 * 解析天气数据，最后一项为城市名称
	 */
	public static ArrayList<WeatherInfo> parseCities(String[] cities) {
		ArrayList<WeatherInfo> data = new ArrayList<WeatherInfo>();
		if (cities != null && cities.length > 0) {
			// The last pipe-separated item is the city name and is given to every item; it also
			// passes through the loop but is skipped unless it has six comma fields.
			String j = cities[cities.length - 1];
			if (j == null)
				j = "";
			for (int i = 0; i < cities.length; i++) {
				String[] attrs = cities[i].split(",");
				if (attrs == null || attrs.length != 6)
					continue;

				// Field order: temperature, date, weather text, low, high, then an escaped detail
				// string.
				String t = Setting.unescape((Object) attrs[5]);

				WeatherInfo Model = new WeatherInfo();
				Model.city = new String(j);// 存入城市名称
				Model.temperature = attrs[0];
				Model.weather = attrs[2];
				Model.icon = weatherIconFor(attrs[2]);// 天气图标
				Model.date = attrs[1];
				Model.lowTemperature = attrs[3];
				Model.highTemperature = attrs[4];
				Model.detail = t;
				data.add(Model);
			}
		}
		// An empty result becomes null, which parseResult treats as failure.
		return data.size() < 1 ? null : data;
	}

	public static boolean containsIgnoreCase(String subString, String string) {
		// Note the argument order: subString comes first. Both sides are lowercased with the
		// default locale.
		string = string.toLowerCase(Locale.getDefault());
		subString = subString.toLowerCase(Locale.getDefault());
		return (string.indexOf(subString) != -1);
	}

	/**
	 * 找到这个description字符串对应的图标
	 * 
	 * @param description
	 *            天气状况
	 * @return 图标的资源名称
	 */
	public static String weatherIconFor(String description) {
		// Branches are tried in order and the first match wins, and English keywords match as
		// substrings: "Partly cloudy" hits "cloud", and "Rain showers" hits "rain" before "shower"
		// is checked. The last branches match single characters anywhere in the text, and anything
		// still unmatched gets the same icon as the first branch.
		if (description.equals("晴") || containsIgnoreCase("sun", description) || containsIgnoreCase("clear", description)
				|| containsIgnoreCase("fine", description))
			return "fos_weather_weather_qing";
		else if (description.equals("阴") || containsIgnoreCase("cloud", description))
			return "fos_weather_weather_yin";
		else if (description.equals("雾") || containsIgnoreCase("fog", description))
			return "fos_weather_weather_wu";
		else if (description.equals("多云"))
			return "fos_weather_weather_duoyun";
		else if (description.equals("多云转晴"))
			return "fos_weather_weather_duoyuntoqing";
		else if (description.equals("晴转多云"))
			return "fos_weather_weather_qingtoduoyun";
		else if (description.equals("多云转阴"))
			return "fos_weather_weather_yintoduoyun";
		else if (description.equals("小雨") || description.equals("中雨转小雨") || containsIgnoreCase("rain", description))
			return "fos_weather_weather_xiaoyu";
		else if (description.equals("小到中雨") || description.equals("小雨转中雨") || description.equals("阵雨转中雨")
				|| containsIgnoreCase("shower", description))
			return "fos_weather_weather_xiaotozhongyu";
		else if (description.equals("中雨"))
			return "fos_weather_weather_zhongyu";
		else if (description.equals("阵雨"))
			return "fos_weather_weather_zhenyu";
		else if (description.equals("大雨") || description.equals("暴雨"))
			return "fos_weather_weather_dayu";
		else if (description.equals("阴转小雨") || description.equals("多云转小雨"))
			return "fos_weather_weather_yintoxiaoyu";
		else if (description.equals("小雪") || containsIgnoreCase("snow", description))
			return "fos_weather_weather_xiaoxue";
		else if (description.equals("小到中雪") || description.equals("中雪") || description.equals("阵雪") || description.equals("大雪")
				|| description.equals("暴雪"))
			return "fos_weather_weather_zhongxue";
		else if (description.equals("雨夹雪"))
			return "fos_weather_weather_yujiaxue";
		else if (description.indexOf("雷") != -1)
			return "fos_weather_weather_lei";
		else if (description.indexOf("雨") != -1)
			return "fos_weather_weather_zhongyu";
		else if (description.indexOf("雪") != -1)
			return "fos_weather_weather_zhongxue";
		else if (description.indexOf("云") != -1)
			return "fos_weather_weather_duoyun";
		else
			return "fos_weather_weather_qing";
	}

}

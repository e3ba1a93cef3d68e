/*
 * Fetches the forecast for one city, from a cached copy or from a web page whose title carries the
 * data. It parses the data into WeatherInfo records and stores them in the static
 * WeatherUpdateService.mAllWeather list. The outcome goes to the caller's Handler as message 17
 * (stored) or 16 (failed). doInBackground tries the cache first and otherwise starts a WebTransfer
 * visit; the title listener set up in the constructor then caches the response with the city
 * appended and runs the same parseResult path.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.miraria.control.EventPool;
import com.miraria.control.WebTransfer;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.UrlEncoder;

import java.util.ArrayList;

/**
 * 获取天气任务类
 */
public class GetWeatherTask extends AsyncTask<Void, Void, Integer> {
	/**
	 * Name of the cache entry, URL-encoded before it is used as the ConfigCache key, that holds
	 * the last response followed by "|" and the city.
	 */
	public final static String CITY_FLAG = "fosWeatherSave.txt";
	private static final boolean DEBUG = false;
	private static final String TAG = "GetWeatherTask";
	private Context mContext;
	private Handler mHandler;
	private AQuery aq;
	private String mCity;
	private int mType;
	private WebTransfer wt;

	public GetWeatherTask(Context context, Handler mHandler, String mCity,
			int mType) {
		super();

		this.mContext = context;
		this.mHandler = mHandler;
		this.mCity = mCity;
		this.mType = mType;

		aq = new AQuery(context);

		wt = new WebTransfer(context, Setting.GetText(context, "GettingWeather"));
		// Runs when the page title arrives. The tags are stripped, so "<title>cmd:A|B</title>"
		// becomes "cmd:A|B", and then "cmd:A|B|" plus mCity is cached and parsed. An empty title
		// is not cached and parses to 16; any exception also sends 16.
		wt.setOnGetTitleListener(new EventPool().new OperateEventListener() {

			@Override
			public void Operate(EventPool.OperateEvent event) {
				try {
					String netResult = event.getData().toString()
							.replace("<title>", "").replace("</title>", "");
					if (!TextUtils.isEmpty(netResult)) {
						netResult = netResult + "|" + mCity;
						ConfigCache.setUrlCache(netResult,
								UrlEncoder.encode(CITY_FLAG));
					}
					mHandler.sendEmptyMessage(parseResult(netResult));
				} catch (Exception e) {
					mHandler.sendEmptyMessage(16);
				}
			}
		});
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// The try parameter carries mType; the phone number, city, device info and system info
			// are each URL-encoded so that spaces, commas or bars stay inside their own parameter.
			String url = Setting.WebRoot + "Tools/GetWeather.aspx?try="+mType+"&mobile="
					+ UrlEncoder.encode(Setting.GetPhoneNumber(mContext))
					+ "&city=" + UrlEncoder.encode(mCity) + "&info="
					+ UrlEncoder.encode(Setting.getMobileInfo(mContext))
					+ "&sysinfo="
					+ UrlEncoder.encode(Setting.getSystemInfo(mContext));
			
			String fileResult = ConfigCache.getUrlCache(UrlEncoder
					.encode(CITY_FLAG));
			// A cached response skips the network. The cache key does not include mCity, so a
			// response cached for an earlier city is parsed as well.
			if (!TextUtils.isEmpty(fileResult)) {
				mHandler.sendEmptyMessage(parseResult(fileResult));
			} else {
				wt.setFocusable(true);
				wt.setFocusableInTouchMode(true);
				wt.SetTips(String.format(Setting.GetText(mContext,"GettingWeather"), mCity));
				wt.VisitUrl(url);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(16);
		}
		// Always 0; the outcome is reported only through mHandler.
		return 0;
	}

	/**
	 * Accepts "<title>cmd:..." or "cmd:..." containing "|". Both drop everything up to and
	 * including "cmd:". On success it replaces the shared WeatherUpdateService.mAllWeather list.
	 */
	public static int parseResult(String result) {
		// 16 is returned for any text that fails the prefix test or yields no record. A null
		// result throws NullPointerException at startsWith.
		int message = 16;
		String title = result;
		if (title.startsWith("<title>cmd:")
				|| (title.startsWith("cmd:") && title.indexOf("|") != -1)) {
			// Example: "cmd:Mon,u,sun,w,20~28,1|CityA" splits into ["Mon,u,sun,w,20~28,1",
			// "CityA"]. The shared list is replaced only when at least one record parses.
			String[] para = title.substring(title.indexOf("cmd:") + 4).split("\\|");
			ArrayList<WeatherInfo> info = endGetWeather(para);
			if (info != null) {
				message = 17;
				WeatherUpdateService.mAllWeather = info;
			}
		}
		return message;
	}

	/**
	 * 处理天气
	 */
	public static ArrayList<WeatherInfo> endGetWeather(String[] para) {
		// Each record segment must have exactly six comma fields: week, url, state, wind,
		// temperature and flag. The last segment becomes the city of every record, and because it
		// has no commas it is skipped as a record. String.split drops trailing empty strings, so a
		// record with an empty flag yields five fields and is skipped.
		ArrayList<WeatherInfo> tW = new ArrayList<WeatherInfo>();

		if (para != null && para.length > 0) {
			String city = para[para.length - 1];
			if (city == null)
				city = "";
			for (int i = 0; i < para.length; i++) {
				String[] weatherLinkT = para[i].split(",");
				if (weatherLinkT != null && weatherLinkT.length == 6) {
					String flag = Setting.toSafeString(weatherLinkT[5]);
					WeatherInfo info = new WeatherInfo();
					info.mCity = new String(city);
					info.mWeatherWeek = weatherLinkT[0];
					info.mWeatherState = weatherLinkT[2];
					info.mWeatherUrl = weatherLinkT[1];
					info.mWeatherWind = weatherLinkT[3];
					info.mWeatherTempl = weatherLinkT[4];
					info.mFlag = flag;
					info.mWeatherImage = getWeatherImage(weatherLinkT[2]);
					tW.add(info);
				}
			}
		}
		// Returns null instead of an empty list, which parseResult treats as failure.
		if (tW.size() < 1)
			tW = null;
		return tW;
	}

	/**
	 * Case-insensitive substring test; mw must be non-null.
	 */
	public static boolean ContainState(String state, String mw) {
		return mw.toLowerCase().indexOf(state.toLowerCase()) != -1;
	}

	/**
	 * Maps a state to a bitmap resource name through an ordered chain where the first match wins.
	 * Exact Chinese names and English substrings come first, then single-character fallbacks, then
	 * fos_weather_weather_qing as the default. Order matters: "light rain shower" contains "rain"
	 * and gets the xiaoyu image before the shower test is reached, and a state containing 雷 is
	 * caught before the general 雨 test.
	 */
	public static String getWeatherImage(String WeatherState) {
		String WeatherImage;
		if (WeatherState.equals("晴") || ContainState("sun", WeatherState)
				|| ContainState("clear", WeatherState)
				|| ContainState("fine", WeatherState)) {
			WeatherImage = "fos_weather_weather_qing";
		} else if (WeatherState.equals("阴") || ContainState("cloud", WeatherState)) {
			WeatherImage = "fos_weather_weather_yin";
		} else if (WeatherState.equals("雾") || ContainState("fog", WeatherState)) {
			WeatherImage = "fos_weather_weather_wu";
		} else if (WeatherState.equals("多云")) {
			WeatherImage = "fos_weather_weather_duoyun";
		} else if (WeatherState.equals("多云转晴")) {
			WeatherImage = "fos_weather_weather_duoyuntoqing";
		} else if (WeatherState.equals("晴转多云")) {
			WeatherImage = "fos_weather_weather_qingtoduoyun";
		} else if (WeatherState.equals("多云转阴")) {
			WeatherImage = "fos_weather_weather_yintoduoyun";
		} else if (WeatherState.equals("小雨") || WeatherState.equals("中雨转小雨")
				|| ContainState("rain", WeatherState)) {
			WeatherImage = "fos_weather_weather_xiaoyu";
		} else if (WeatherState.equals("小到中雨") || WeatherState.equals("小雨转中雨")
				|| WeatherState.equals("阵雨转中雨")
				|| ContainState("shower", WeatherState)) {
			WeatherImage = "fos_weather_weather_xiaotozhongyu";
		} else if (WeatherState.equals("中雨")) {
			WeatherImage = "fos_weather_weather_zhongyu";
		} else if (WeatherState.equals("阵雨")) {
			WeatherImage = "fos_weather_weather_zhenyu";
		} else if (WeatherState.equals("大雨") || WeatherState.equals("暴雨")) {
			WeatherImage = "fos_weather_weather_dayu";
		} else if (WeatherState.equals("阴转小雨") || WeatherState.equals("多云转小雨")) {
			WeatherImage = "fos_weather_weather_yintoxiaoyu";
		} else if (WeatherState.equals("小雪") || ContainState("snow", WeatherState)) {
			WeatherImage = "fos_weather_weather_xiaoxue";
		} else if (WeatherState.equals("小到中雪") || WeatherState.equals("中雪")
				|| WeatherState.equals("阵雪") || WeatherState.equals("大雪")
				|| WeatherState.equals("暴雪")) {
			WeatherImage = "fos_weather_weather_zhongxue";
		} else if (WeatherState.equals("雨夹雪")) {
			WeatherImage = "fos_weather_weather_yujiaxue";
		} else if (WeatherState.indexOf("雷") != -1) {
			WeatherImage = "fos_weather_weather_lei";
		} else if (WeatherState.indexOf("雨") != -1) {
			WeatherImage = "fos_weather_weather_zhongyu";
		} else if (WeatherState.indexOf("雪") != -1) {
			WeatherImage = "fos_weather_weather_zhongxue";
		} else if (WeatherState.indexOf("云") != -1) {
			WeatherImage = "fos_weather_weather_duoyun";
		} else {
			WeatherImage = "fos_weather_weather_qing";
		}
		return WeatherImage;
	}

	/**
	 * Does nothing beyond the base class; callers learn the outcome only from mHandler messages.
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}

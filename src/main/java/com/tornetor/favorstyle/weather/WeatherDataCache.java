/*
 * Loads the weather layout template once and keeps it as a process-wide singleton. The constructor
 * opens the cached theme file under the cache directory when that file exists; otherwise it opens
 * the bundled asset. It uses the English file name when Setting.isEnglish is set. parseParams
 * splits the GBK text into groups separated by blank lines. Each group goes through
 * WeatherViewFactory.createItem into items, which the panel widget turns into views. clearInstance
 * makes the next getInstance call parse the template again.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.mobiletool.Setting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class WeatherDataCache {
	private static WeatherDataCache instance;
	/**
	 * openCacheStream reads this static value, so until a constructor has run it looks under
	 * Setting.storagePath rather than the cache directory.
	 */
	public static String themeDir = Setting.storagePath + "/theme_res/android/assets/";
	Context context;
	// 显示模板数据缓存
	private NoSortHashtable params = new NoSortHashtable();// 模板参数
	public ArrayList<WeatherItem> items = new ArrayList<WeatherItem>();// 模板解析缓存

	private WeatherDataCache(Context context) {
		this.context = context.getApplicationContext();
		params.clear();

		InputStream is = null;
		try {
			themeDir = context.getCacheDir() + "/theme_res/android/assets/";
			File f = null;
			if(Setting.isEnglish)
				f=new File(themeDir + "weather_english.wmb");
			else
				f= new File(themeDir + "weather.wmb");
			
			// The asset is opened only when no cached file exists. A cached file that exists but
			// fails to open leaves is null and the template empty.
			if (f.exists())
				is = openCacheStream();
			else
				is = openAssetStream(this.context.getResources());

		} catch (Exception e) {
		}

		if (is != null) {
			parseParams(is);// 解析模版
		}

		// 根据模板生成解析缓存
		if (params.size() > 0) {
			items.clear();
			for (int i = 0; i < params.size(); i++) {
				ArrayList<String> array = (ArrayList<String>) params.get(i);
				// createItem returns null for a group whose numbers fail to parse, so that group
				// is dropped.
				WeatherItem item = WeatherViewFactory.createItem(array);
				if (item != null) {
					items.add(item);
				}

			}

		}
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context is passed.
	 */
	public static WeatherDataCache getInstance(Context context) {
		if (instance == null)
			instance = new WeatherDataCache(context);
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * In English mode tries the English template first and falls back to the default name if that
	 * open fails or yields null; returns null on any other failure.
	 */
	public static InputStream openAssetStream(Resources resources) {
		AssetManager am = resources.getAssets();
		if (am != null) {
			try {
				InputStream is = null;
				if(Setting.isEnglish) {
					try {
						is = am.open("weather_english.wmb");
					} catch (IOException e) {
						is = null;
					}
				}
				
				if (is == null)
					is = am.open("weather.wmb");
				if (is != null)
					return is;
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static InputStream openCacheStream() {
		try {
			
			File f = null;
			if(Setting.isEnglish)
				f=new File(themeDir + "weather_english.wmb");
			else
				f= new File(themeDir + "weather.wmb");
			
			if (f.exists()) {
				FileInputStream is = new FileInputStream(f);
				if (is != null)
					return is;
			}
		} catch (Exception e) {
		}
		return null;
	}

	// 解析模版文件
	public void parseParams(InputStream inputStream) {

		// Example: the lines "x=10%", "y=5%", "", "src=a" followed by end of file give param:0 =
		// [x=10%, y=5%] and param:1 = [src=a]. Extra blank lines still bump type, so keys can skip
		// numbers. A line holding "<!-- " or "-->" is dropped whole, not stripped.
		params.clear();

		String nextLine = null;
		int type = 0;
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(inputStream, "gbk");
		} catch (UnsupportedEncodingException e1) {
			reader = null;
		}

		BufferedReader br = new BufferedReader(reader);
		ArrayList<String> array = new ArrayList<String>();
		try {
			while (true) {
				nextLine = br.readLine();
				// 空行或文件结尾时结束当前参数组
				if (TextUtils.isEmpty(nextLine)) {
					if (array.size() > 0)
						params.put("param:" + type, array);
					array = new ArrayList<String>();
					type++;
					if (nextLine == null) {
						inputStream.close();
						reader.close();
						br.close();
						return;
					}
				} else {
					if (nextLine.contains("<!-- ") || nextLine.contains("-->"))
						continue;
					array.add(nextLine.trim());
				}
			}

		} catch (IOException e) {
		}
	}
}

/*
 * Lazily built singleton that holds the custom weather definitions read from a text asset. It
 * opens weather_english.wmb when Setting.isEnglish is set and falls back to weather.wmb. It looks
 * in the theme's resources first and then in the app's own. parser splits the GBK-encoded text
 * into blocks of lines separated by empty lines. Each block is then handed to
 * CustomWeatherFactory, and the non-null results are collected in info. resetInstance drops the
 * cached instance so the next getInstance call reads the assets again.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.mobiletool.Setting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class WeatherParam {
	private static final String TAG = "WeatherParam";
	private static final boolean DEBUG = false;
	
	private static WeatherParam INSTANCE = null;

	private NoSortHashtable param = new NoSortHashtable();
	Context mContext;
	public ArrayList<CustomWeatherInfo> info = new ArrayList<CustomWeatherInfo>();
	
	private WeatherParam(Context context) {
		this.mContext = context.getApplicationContext();
		param.clear();

		InputStream ins = null;
		try {
			// If the theme has neither asset, getAssetInputStream returns null and the app's own
			// assets are tried.
			if (Setting.ThemeResources == null) {
					ins = getAssetInputStream(mContext.getResources());
			} else {
				ins = getAssetInputStream(Setting.ThemeResources);
				if (ins == null) {
					ins = getAssetInputStream(mContext.getResources());
				}
			}
		} catch (Exception e) {
		}
		
		if (ins != null) {
			parser(ins);
		}
		
		// Blocks are read by position 0 up to size-1, and any block the factory rejects by
		// returning null is left out of info.
		if (param.size() > 0) {
			info.clear();
			for (int i = 0; i < param.size(); i++) {
				CustomWeatherInfo cinfo = CustomWeatherFactory
						.createCustomWeatherInfo((ArrayList<String>) param.get(i));
				if (cinfo != null) {
					info.add(cinfo);
				}
			}
		}
	}

	/**
	 * The context is used only on the first call; later calls return the cached instance whatever
	 * context they pass.
	 */
	public static WeatherParam getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new WeatherParam(context);
		}
		return INSTANCE;
	}
	
	public static void resetInstance() {
		INSTANCE = null;
	}
	
	/**
	 * Returns null when the asset manager is missing or neither file can be opened.
	 */
	public static InputStream getAssetInputStream(Resources resources) {
		AssetManager am = resources.getAssets();
		InputStream is = null;
		try {
			if (am != null) {
				if (Setting.isEnglish) {
					try {
						is = am.open("weather_english.wmb");
					} catch (Exception e) {
						// no English file, use the default one below
					}
				}
				if (is == null) 
					is = am.open("weather.wmb");
				if (is != null) {
					return is;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Lines "a", "b", "", "c", then end of input give param:0 = [a, b] and param:1 = [c]. Each
	 * empty line increments i even when no block is stored, so "a", "", "", "b" give keys param:0
	 * and param:2.
	 */
	public void parser(InputStream inputStream) {
		param.clear();
		InputStreamReader isr = null;
		try {
			isr = (new InputStreamReader(inputStream, "gbk"));
		} catch (UnsupportedEncodingException e1) {
		}
		BufferedReader reader = new BufferedReader(isr);
		String line = null;
		int i = 0;
		ArrayList<String> temp = new ArrayList<String>();
		
		try {
			while (true) {
				line = reader.readLine();
				// TextUtils.isEmpty is true for both null and "", so end of input flushes the last
				// block exactly like a blank line. A whitespace-only line is not empty: it is
				// trimmed and stored as "".
				if (TextUtils.isEmpty(line)) {
					if (temp.size() > 0) {
						param.put("param:" + i, temp);
					} 
					temp = new ArrayList<String>();
					i++;
					if (line == null) {
						break;
					}
				} else {
					// A line containing either comment marker is dropped whole, including any text
					// on it outside the marker.
					if (!line.contains("<!-- ") && !line.contains("-->")) {
						temp.add(line.trim());
					}
				}
			}

			//关闭流
			inputStream.close();
			isr.close();
			reader.close();
		} catch (IOException e) {
		}
	}
}

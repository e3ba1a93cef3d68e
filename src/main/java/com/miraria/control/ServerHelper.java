/*
 * Builds server URLs under Setting.serverUrl, parses keyword and category lists out of XmlDom
 * responses, loads the wallpaper bitmap and converts dp to pixels. Every method is static and
 * independent; the parsers clear the caller's collection first, so it holds only the latest
 * response.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.mobiletool.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 窗口系列的服务器帮助类
 */
public class ServerHelper {

	public static int counter = 0;

	/**
	 * 获取搜索关键字列表的服务器地址
	 *
	 */
	static public String buildKeywordListUrl(int pagesize) {
		ArrayList<String> paras = new ArrayList<String>();
		// A negative pagesize leaves the URL without a query; 20 gives
		// GetSearchKeyList.aspx?pagesize=20.
		if (pagesize >= 0)
			paras.add("pagesize=" + pagesize);

		StringBuffer url = new StringBuffer();
		url.append(Setting.serverUrl + "tools/GetSearchKeyList.aspx");

		// The first parameter is joined with ?, later ones with &.
		for (int i = 0; i < paras.size(); i++) {
			if (i == 0)
				url.append("?" + paras.get(i));
			else
				url.append("&" + paras.get(i));
		}
		return url.toString();
	}

	public static String buildSortedAppsUrl() {
		String url = Setting.serverUrl + "tools/GetSortedAppsList.aspx";

		return url;
	}

	public static void parseKeywords(XmlDom xml, ArrayList<String> array) {
		List<XmlDom> list = xml.tags("keyword");
		// Cleared before filling, so a response with no keyword tags leaves the list empty.
		array.clear();
		for (XmlDom xmlDom : list) {
			array.add(xmlDom.text());
		}
	}

	public static void parseSorts(XmlDom node, NoSortHashtable listSet) {
		List<XmlDom> list = node.tags("sort");
		listSet.clear();
		for (XmlDom xmlDom : list) {
			// 该类型下的所有条目
			ArrayList<RecommendCenter.RecommendItem> titles = new ArrayList<RecommendCenter.RecommendItem>();
			String nameTemp = xmlDom.attr("name");
			// 跳过名称带乱码的类型
			if (nameTemp.contains("\uFFFD\uFFFD\uFFFD\uFFFD"))
				continue;

			String sort = xmlDom.text();
			String[] subList = null;
			if (sort != null) {
				// Each comma-separated entry becomes an item tagged with the category name, so a,b
				// gives two items. Empty text still yields one item with an empty title, since
				// split returns the whole string.
				subList = sort.split(",");

				if (subList != null && subList.length > 0) {
					for (String string : subList) {
						RecommendCenter.RecommendItem temp = new RecommendCenter.RecommendItem();
						temp.sortName = nameTemp;
						temp.title = string;
						titles.add(temp);
					}
				}
			}
			// 按类型存入
			if (titles.size() > 0)
				listSet.put(nameTemp, titles);
		}
	}

	public static Bitmap loadWallpaper(Context context) {
		String path = Setting.wallpaperDir + "bg_v.jpg";

		File file = new File(path);
		Bitmap wallpaper = null;
		// A missing file and a failed decode both fall back to the bundled default wallpaper; the
		// decode is bounded by the screen size.
		if (file.exists()) {
			wallpaper = Setting.decodeBitmap(path, Setting.screenWidth,
					Setting.screenHeight);
		}

		if (null == wallpaper) {
			wallpaper = Setting.readBitMap(context, "fos_default_wallpaper");
		}

		return wallpaper;
	}

	/**
	 * @param value
	 *            the value in dp.
	 * @param dm
	 *            the display metrics.
	 * @return the value converted to pixels.
	 */
	public static int dpToPx(float value, DisplayMetrics dm) {
		// For 16 dp at density 2.0 this gives 32 pixels, rounded to the nearest integer.
		return Math
				.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						value, dm));
	}
}

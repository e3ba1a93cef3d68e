/*
 * Scrapes keyword suggestions from a search results page: searchBaidu downloads the page for a
 * keyword into one fixed cache file, and SearchCacheCallback then reads that file back with
 * readFileAsString and hands it to parseSearchResults. Parsing walks every anchor tag and keeps
 * the text of each link. It drops navigation labels, page numbers and anything that looks like a
 * URL or script. At most 20 distinct entries are returned.
 */
package com.miraria.mobiletool;

import android.content.Context;

import com.androidquery.AQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaiduSearch {

	/**
	 * When the marker text 相关搜索 (related searches) occurs, only the segments after each occurrence
	 * are parsed and everything before the first marker is ignored; otherwise the whole page is
	 * parsed.
	 */
	public static List<String> parseSearchResults(String source) {
		List<String> results = new ArrayList<String>();
		if (source.contains("相关搜索")) {
			// split drops trailing empty strings, so a page whose only marker is at its very end
			// yields length 1 and falls through to return an empty list.
			String[] xsResults = source.split("相关搜索");
			if (xsResults != null && xsResults.length > 1) {
				for (int i = 1; i < xsResults.length; i++) {
					results.addAll(parseResultLinks(xsResults[i]));
				}
				return results;
			}
		} else {
			results.addAll(parseResultLinks(source));
		}

		return results;
	}

	/**
	 * The outer loop finds each anchor. The inner loop runs the same pattern again on that single
	 * anchor, so it normally matches once and yields the whole tag, which is then stripped to its
	 * visible text.
	 */
	public static List<String> parseResultLinks(String source){
		List<String> results = new ArrayList<String>();
		Pattern pa = Pattern.compile("<a[^>]*href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>(.*?)</a>", Pattern.DOTALL);
		Matcher ma = pa.matcher(source);
		while(ma.find()) {
			String anchor = ma.group();
			String html = "<a[^>]*href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>(.*?)</a>";
			Pattern.compile(html);//正则
			Matcher mr = pa.matcher(anchor);
			while(mr.find()) {
				String picurl = stripHtmlTags(mr.group().trim());
				picurl = picurl.trim();
				// The filter is applied to the trimmed text. It enforces the 20-entry cap, skips
				// duplicates, and excludes fixed navigation labels, numeric page links and text
				// containing URL, entity or script fragments. For example, "<a href='x'>12</a>" is
				// dropped as numeric, while "<a href='x'>cats</a>" adds "cats".
				if(results.size() < 20 && !results.contains(picurl) && !picurl.equals("下一页&gt;") 
						&& !picurl.equals("上一页&gt;") && !isNumeric(picurl) && !picurl.equals("帮助") 
						&& !picurl.equals("给百度提建议") && !picurl.equals("举报") && !picurl.equals("百度首页") 
						&& !picurl.equals("登录") && !picurl.equals("注册") && !picurl.equals("设置") 
						&& !picurl.equals("更多产品") && !picurl.equals("关闭") && !picurl.equals("贴吧") 
						&& !picurl.equals("手写") && !picurl.contains("更多")  && !picurl.equals("地图")
						&& !picurl.equals("新闻") && !picurl.equals("音乐") && !picurl.equals("文库") 
						&& !picurl.equals("图片") && !picurl.equals("视频") && !picurl.equals("拼音") 
						&& !picurl.equals("立即播放") && !picurl.equals("hao123") && !picurl.equals("糯米")
						&& !picurl.equals("知道") && !picurl.contains("href") && !picurl.contains("http") 
						&& !picurl.contains("www.") && !picurl.contains("quot") && !picurl.contains("百度快照") 
						&& !picurl.contains(".com") && !picurl.contains("&nbsp") && !picurl.contains("\n") 
						&& !picurl.contains("\r") && !picurl.contains("result.") && !picurl.contains(".subByte")
						&& !picurl.contains("#") && !picurl.contains("{") && !picurl.contains("title") 
						&& !picurl.contains("我来出题") && !picurl.contains("true") && !picurl.contains("html")
						&& !picurl.contains("&gt") && !picurl.contains("+=")) {
					results.add(stripHtmlTags(mr.group()));
				}
			}
		}

		return results;
	}

	/**
	 * The pattern also matches the empty string, so an anchor with no visible text counts as
	 * numeric and is filtered out; "12" gives true, "1a" gives false.
	 */
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() ){
			return false;
		}
		return true;
	}

	public static String stripHtmlTags(String html) {
		// The lazy match removes each tag separately, so "<b>ab</b>c" becomes "abc".
		return html.replaceAll("<.*?>", "");
	}

	public static void searchBaidu(Context context, String keyword, NetworkUtils.KeywordCallback listener) {
		// The suggestion host is a setting (pref "SuggestServerUrl", with the trailing "/").
		String querystr = Setting.getString(context, "SuggestServerUrl", "http://www.baidu.com/")
				+ "s?wd=" + Setting.urlEncode(keyword);

		AQuery aquery = new AQuery(context);
		// Every search downloads to the same file name, so a later search overwrites the page from
		// an earlier one.
		File dstFile = new File(Setting.cacheDir+"searchcache");
		aquery.download(querystr, dstFile, new SearchCacheCallback(listener));
	}

	/**
	 * Reads the whole file in one read call into a buffer of file.length() bytes and decodes it
	 * with the platform default charset; an unopenable file yields "".
	 */
	public static String readFileAsString(File file){
		byte[] buffer = null;
		try {
			InputStream is = new FileInputStream(file);
			int size = (int) file.length();
			buffer = new byte[size];
			is.read(buffer, 0, size);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return buffer == null ? "" : new String(buffer);
	}
}

/*
 * Base for one parsed template group. The constructor calls init, then feeds every line to
 * parseProperty, which reads percent position, size and day offset, and to parseContent for the
 * subclass. Finally resolveType maps keywords in content to a type id. clockIds and weatherIds
 * group those ids so the panel widget can refresh a whole set of slots at once.
 */
package com.tornetor.favorstyle.weather;

import java.util.ArrayList;

public abstract class WeatherItem {
	/**
	 * Position and size stay 0 unless a line gives a positive value.
	 */
	float x;
	float y;
	float width;
	float height;
	int dayOffset;
	int type;
	String content;

	public static ArrayList<Integer> clockIds = new ArrayList<Integer>();
	public static ArrayList<Integer> weatherIds = new ArrayList<Integer>();

	static {
		// type
		clockIds.add(-1);
		clockIds.add(2);
		clockIds.add(5);

		weatherIds.add(30);
		weatherIds.add(70);
		weatherIds.add(90);

	}

	/** 初始化基本 */
	abstract void init();

	/** 解析单行内容 */

	abstract void parseContent(String content);

	public WeatherItem(ArrayList<String> array) {
		init();
		for (int i = 0; i < array.size(); i++) {
			parseProperty(array.get(i));
			parseContent(array.get(i));
		}
		// Runs after all lines so it reads the final content.
		resolveType();
	}

	public WeatherItem(WeatherItem item) {
		copyFrom(item);
	}

	// 解析模版 x y w h day
	void parseProperty(String item) {
		if (item.startsWith("x="))
			setX(item);
		else if (item.startsWith("y="))
			setY(item);
		else if (item.startsWith("w="))
			setWidth(item);
		else if (item.startsWith("h="))
			setHeight(item);
		else if (item.startsWith("day=")) {
			int day = parseDay(item);
			if (day != -1)
				dayOffset = day;
		}
	}

	// 解析类型
	void resolveType() {
		// The first match wins: content "city mm" gets 70, not 30, because the city test comes
		// first.
		String text = content;
		if (text.contains("hour1"))
			type = 0;
		else if (text.contains("hour2"))
			type = 1;
		else if (text.contains("colon"))
			type = 2;
		else if (text.contains("minute1"))
			type = 3;
		else if (text.contains("minute2"))
			type = 4;
		else if (text.contains("weather_icon"))
			type = 90;
		else if (text.contains("ampm"))
			type = 5;
		else if (text.contains("city") || text.contains("templ")
				|| text.contains("state") || text.contains("power"))
			type = 70;
		else if (text.contains("mm") || text.contains("yyyy")
				|| text.contains("dd") || text.contains("ww"))
			type = 30;
		else
			type = -1;

	}

	// 解析字符串中间的值
	String extractValue(String start, String end, String format) {
		// Example: start "x=" and end "%" on "x=12.5%" return "12.5"; with no end marker, the
		// value runs to the end of the line. The first occurrence of end must follow start, or
		// substring throws.
		int startIndex = format.indexOf(start);
		int endIndex = format.length();
		if (end != null)
			endIndex = format.indexOf(end);
		if (startIndex != -1 && endIndex != -1) {
			return format.substring(startIndex + start.length(), endIndex);
		} else
			return null;
	}

	// 获取浮点值
	float extractFloat(String start, String end, String format) {
		// A missing marker gives -1. A non-numeric value throws, and createItem then drops the
		// whole group.
		String value = extractValue(start, end, format);
		if (value == null)
			return -1;
		else
			return Float.parseFloat(value);

	}

	// 获取整型值
	int extractInt(String start, String end, String format) {
		String value = extractValue(start, end, format);
		if (value == null)
			return -1;
		else
			return Integer.parseInt(value);

	}

	// 设置x
	void setX(String format) {
		// Only positive values are stored, so "x=-5%" keeps the previous value.
		float x = extractFloat("x=", "%", format);
		if (x > 0)
			this.x = x;
	}

	// 设置y
	void setY(String format) {
		float y = extractFloat("y=", "%", format);
		if (y > 0)
			this.y = y;
	}

	// 设置w
	void setWidth(String format) {
		float width = extractFloat("w=", "%", format);
		if (width > 0)
			this.width = width;
	}

	// 设置h
	void setHeight(String format) {
		float height = extractFloat("h=", "%", format);
		if (height > 0)
			this.height = height;
	}

	// 日期预报索引 解释
	int parseDay(String format) {
		// -1 doubles as the result for a missing marker, so day=-1 is never applied.
		return extractInt("day=", null, format);
	}

	// 拷贝
	void copyFrom(WeatherItem from) {
		this.x = from.x;
		this.y = from.y;
		this.width = from.width;
		this.height = from.height;
		this.dayOffset = from.dayOffset;
		this.type = from.type;
		this.content = from.content;
	}
}

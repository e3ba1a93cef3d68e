/*
 * Converts a Gregorian day into a Chinese lunar year, month, day and leap flag, then renders them
 * as Chinese text. setCalendar counts whole days from BASE_MILLIS and then subtracts whole lunar
 * years and months, using the month lengths packed in LUNAR_INFO; the private helpers decode that
 * table. The four fields it sets are the only state. Every getter reads those fields, so the
 * getters reflect the last call that reached the assignments.
 */
package com.tornetor.favorstyle.weather;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Chinese lunar (nongli) date of a Gregorian day, for the years 1900 to 2049.
 */
public class LunarDate {
	/**
	 * One entry per lunar year from 1900: bits 15..4 tell which of months 1..12 have 30 days, bits
	 * 3..0 the leap month (0 = none), bit 16 whether the leap month has 30 days.
	 */
	private static final int[] LUNAR_INFO = { 0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950,
			0x16554, 0x056a0, 0x09ad0, 0x055d2, 0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540,
			0x0d6a0, 0x0ada2, 0x095b0, 0x14977, 0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54,
			0x02b60, 0x09570, 0x052f2, 0x04970, 0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60,
			0x186e3, 0x092e0, 0x1c8d7, 0x0c950, 0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0,
			0x092d0, 0x0d2b2, 0x0a950, 0x0b557, 0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573,
			0x052d0, 0x0a9a8, 0x0e950, 0x06aa0, 0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260,
			0x0f263, 0x0d950, 0x05b57, 0x056a0, 0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250,
			0x0d558, 0x0b540, 0x0b5a0, 0x195a6, 0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50,
			0x06d40, 0x0af46, 0x0ab60, 0x09570, 0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58,
			0x05ac0, 0x0ab60, 0x096d5, 0x092e0, 0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0,
			0x0abb7, 0x025d0, 0x092d0, 0x0cab5, 0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0,
			0x0a5b0, 0x15176, 0x052b0, 0x0a930, 0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6,
			0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, 0x05aa0, 0x076a3, 0x096d0, 0x04bd7, 0x04ad0, 0x0a4d0,
			0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, 0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0,
			0x0aa50, 0x1b255, 0x06d20, 0x0ada0 };

	private static final String[] STEMS = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] BRANCHES = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };

	/** 1900-01-31, the first day of lunar year 1900. */
	private static final long BASE_MILLIS = new GregorianCalendar(1900, 0, 31).getTimeInMillis();

	private int year;
	private int month;
	private int day;
	private boolean leap;

	public LunarDate() {
		// Starts at today's date.
		setCalendar(Calendar.getInstance());
	}

	/** Converts the calendar's day; days outside 1900-01-31 .. 2049 keep the last date. */
	public void setCalendar(Calendar calendar) {
		// Rebuilds the day at local midnight, so the hour and minute of the given calendar cannot
		// shift the day count.
		Calendar c = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// Rounding the division by the milliseconds in a day absorbs a one-hour daylight-saving
		// gap between the two midnights; e.g. 1900-02-01 gives an offset of 1.
		long offset = Math.round((c.getTimeInMillis() - BASE_MILLIS) / 86400000.0);
		if (offset < 0) return;

		// After this loop, offset is the zero-based index of the day within lunar year y.
		int y = 1900;
		int days = 0;
		for (; y < 1900 + LUNAR_INFO.length; y++) {
			days = yearDays(y);
			if (offset < days) break;
			offset -= days;
		}
		// The loop ran past the table's last year, so none of the fields is set.
		if (y >= 1900 + LUNAR_INFO.length) return;

		// The leap month is checked right after the regular month with the same number, and it is
		// reported with that month number and leap set to true.
		int leapMonth = leapMonth(y);
		boolean isLeap = false;
		int m = 1;
		for (; m <= 12; m++) {
			days = monthDays(y, m);
			if (offset < days) break;
			offset -= days;
			// The leap month follows the month of the same number.
			if (m == leapMonth) {
				days = leapDays(y);
				if (offset < days) {
					isLeap = true;
					break;
				}
				offset -= days;
			}
		}
		this.year = y;
		this.month = m;
		// offset is zero-based within the month, so the first day of a month becomes day 1.
		this.day = (int) offset + 1;
		this.leap = isLeap;
	}

	private static int leapMonth(int y) {
		// The low four bits hold the leap month number, which is 0 when the year has none.
		return LUNAR_INFO[y - 1900] & 0xf;
	}

	private static int leapDays(int y) {
		if (leapMonth(y) == 0) return 0;
		// Bit 16 only matters when the year has a leap month.
		return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int y, int m) {
		// Month 1 tests bit 15 (0x8000) and month 12 tests bit 4 (0x10).
		return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	private static int yearDays(int y) {
		// Every month starts at 29 days, so 12 × 29 = 348, and each set bit from 15 down to 4 adds
		// the extra day of a 30-day month.
		int sum = 348;
		// The loop stops before bit 3, so the leap-month field in bits 3..0 is never counted as a
		// month length.
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((LUNAR_INFO[y - 1900] & bit) != 0) sum++;
		}
		return sum + leapDays(y);
	}

	/** Month and day, e.g. "冬月十四" or "闰四月初一". */
	public String getLunarText() {
		return getMonth() + getDay();
	}

	/** The zodiac animal year, e.g. "龙年". */
	public String getFullYear() {
		// Subtracting 4 lines year numbers up with the tables; e.g. 2024 gives 2020 % 12 = 4,
		// which is 龙.
		return ANIMALS[(year - 4) % 12] + "年";
	}

	/** The sexagenary (ganzhi) year, e.g. "甲辰年". */
	public String getYear() {
		// For 2024 the stem is 2020 % 10 = 0, which is 甲, and the branch is 2020 % 12 = 4, which
		// is 辰, so the result is 甲辰年.
		return STEMS[(year - 4) % 10] + BRANCHES[(year - 4) % 12] + "年";
	}

	public String getMonth() {
		// month is 1-based, so month 11 maps to 冬, and a leap month gets the 闰 prefix.
		return (leap ? "闰" : "") + MONTHS[month - 1] + "月";
	}

	public String getDay() {
		// Whole tens get fixed names, since the rule below builds the text from the ones digit;
		// day 20 is written 二十, not with 廿.
		if (day == 10) return "初十";
		if (day == 20) return "二十";
		if (day == 30) return "三十";
		// The tens digit picks the prefix and the ones digit the numeral: day 3 gives 初三, day 14
		// gives 十四 and day 21 gives 廿一.
		return DAY_TENS[day / 10] + CalendarText.format(day % 10);
	}
}

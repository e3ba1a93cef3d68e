/*
 * Builds the Chinese numeral text for a small whole number from its tens digit and its ones digit.
 */
package com.tornetor.favorstyle.weather;

/**
 * Chinese numerals for day and month numbers of the date tokens Cdd and Cmm.
 */
class CalendarText {
	private static final String[] DIGITS = { "", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/** 1 to 39, e.g. 3 gives "三", 12 "十二", 20 "二十", 31 "三十一". */
	static String format(int number) {
		int tens = number / 10;
		int ones = number % 10;
		if (tens == 0) return DIGITS[ones];
		// A tens digit of 1 is left out, so 12 gives 十二 rather than 一十二.
		return (tens == 1 ? "" : DIGITS[tens]) + "十" + DIGITS[ones];
	}
}

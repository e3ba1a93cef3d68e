/*
 * Static text helpers: regex checks for account names and e-mail, URL decoding that falls back to
 * the raw text, and number parsers that catch every failure and return zero. A null input also
 * counts as a failure, because the trim call throws inside the try. The two Context methods only
 * format string resources and keep no state.
 */
package com.miraria.mobiletool;

import android.content.Context;

import com.miraria.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * Text rules of the app: server text decoding, account/e-mail checks, number parsing that never
 * throws (unreadable numbers count as 0) and string resources with arguments.
 */
public class StringUtils {

	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
	private static final Pattern NAME = Pattern.compile("^[A-Za-z0-9_]+$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty, so "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	public static boolean containsChinese(String s) {
		// find() rather than matches(), so one character from the range anywhere in the text is
		// enough.
		return s != null && CHINESE.matcher(s).find();
	}

	/** Account names: letters, digits and underscores only. */
	public static boolean isValidName(String s) {
		// There is no trim here, unlike isEmail, so "bob " fails on the space. The empty string
		// also fails, because + needs at least one character.
		return s != null && NAME.matcher(s).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** Server text comes URL-encoded (UTF-8); null stays null, undecodable text is kept as is. */
	public static String decode(String s) {
		if (s == null) {
			return null;
		}
		try {
			// '+' also becomes a space, so "a+b%21" decodes to "a b!".
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	/** A number as plain text without trailing zeros ("12.50" → "12.5"); unreadable → "0". */
	public static String normalizeNumber(String s) {
		try {
			// "12.50" strips to 12.5, and "1E+3" strips to 1E+3, which toPlainString prints as
			// "1000".
			BigDecimal value = new BigDecimal(s.trim()).stripTrailingZeros();
			// Any zero, such as "0.00" or "-0", is returned as the single "0".
			return value.signum() == 0 ? "0" : value.toPlainString();
		} catch (RuntimeException e) {
			return "0";
		}
	}

	public static double parseDouble(String s) {
		try {
			// Double.parseDouble also reads "NaN", "1e3" and a trailing f or d, so these are not
			// treated as unreadable.
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static float parseFloat(String s) {
		// Same text rules as parseDouble; the narrowing cast loses precision.
		return (float) parseDouble(s);
	}

	public static int parseInt(String s) {
		try {
			// Out-of-range text such as "3000000000", and decimals such as "1.5", also give 0.
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Toast text telling that the field named by {@code fieldResId} was left empty. */
	public static String getEmptyTip(Context context, int fieldResId) {
		// The field's label is read first and passed as the tip's format argument.
		return context.getString(R.string.tools_empty_tip, context.getString(fieldResId));
	}

	public static String getString(Context context, int resId, Object... args) {
		return context.getString(resId, args);
	}
}

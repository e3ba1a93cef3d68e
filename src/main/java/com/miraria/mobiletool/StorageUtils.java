/*
 * Checks whether external storage is mounted and formats byte counts as short base-2 size strings.
 */
package com.miraria.mobiletool;

import android.os.Environment;

import java.text.DecimalFormat;

public class StorageUtils {
	/**
	 * @return true if external storage is mounted
	 */
	public static boolean isExternalStorageMounted() {
		final String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
     * Formatter constants
     */
    public static final long ONE_KB = 1024;
    public static final long ONE_MB = ONE_KB * ONE_KB;
    /**
     * The product is computed in long arithmetic, so it equals 1073741824 without int overflow.
     */
    public static final long ONE_GB = ONE_KB * ONE_KB * ONE_KB;

	/**
	 * Converts a data size value into a human readable string with a single
	 * decimal place.
	 * 
	 * <b>Use this for storage sizes only! The math is based on base 2, not base
	 * 10!</b>
	 * 
	 * @param bytes
	 *            <i>(in)</i>: the size data value in bytes
	 * @return a human readable string
	 */
	public static String formatSize(long bytes) {
		return formatSize(bytes, 1);
	}

	/**
	 * The same as long counterpart, except provides the capability to specify
	 * the number of decimal places.
	 * 
	 * @param bytes
	 *            <i>(in)</i>: the size data value in bytes
	 * @param decimal
	 *            <i>(in)</i>: 1 shows a single decimal place, any other value
	 *            shows three.
	 * @return a human readable string
	 */
	@SuppressWarnings("boxing")
	public static String formatSize(long bytes, int decimal) {
		String result = "0B";
		String unit = "B";
		try {
			// The comparisons are strict, so exactly 1024 bytes prints "1024B" and 1536 bytes
			// prints "1.5K". Negative sizes fall through to the plain byte branch.
			if (bytes > ONE_GB) {
				unit = "G";
				result = StorageUtils.formatDecimal((bytes / (double) ONE_GB), decimal) + unit;
			} else if (bytes > ONE_MB) {
				unit = "M";
				result = StorageUtils.formatDecimal((bytes / (double) ONE_MB), decimal) + unit;
			} else if (bytes > ONE_KB) {
				unit = "K";
				result = StorageUtils.formatDecimal((bytes / (double) ONE_KB), decimal) + unit;

			} else {
				result = bytes + unit;
			}
		} catch (Exception ex) {
		}
		return result;
	}

	public static String formatDecimal(double amount, int decimal) {
		// DecimalFormat rounds half-even and uses the default locale's decimal separator; 1.25
		// with one decimal gives "1.2".
		String p = (decimal == 1) ? "#0.0" : "#0.000";
		final DecimalFormat fnum = new DecimalFormat(p);
		return fnum.format(amount);
	}
}

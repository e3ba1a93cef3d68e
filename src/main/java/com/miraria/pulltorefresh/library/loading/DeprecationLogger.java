/*
 * Writes a warning under the PullToRefresh log tag that names an old attribute and its
 * replacement.
 */
package com.miraria.pulltorefresh.library.loading;

import android.util.Log;

public class DeprecationLogger {
	public static void logDeprecatedAttr(String oldAttr, String newAttr) {
		Log.w("PullToRefresh", "You're using the deprecated " + oldAttr + " attr, please switch over to " + newAttr);
	}
}

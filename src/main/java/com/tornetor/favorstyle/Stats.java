/*
 * Keeps one launch counter per intent in private SharedPreferences, keyed by the intent's URI
 * form.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Counts how often each intent was launched from the home screen.
 */
class Stats {
	static final String PREFERENCES = "com.tornetor.favorstyle.stats";
	private final SharedPreferences counts;

	Stats(Context context) {
		counts = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	void recordLaunch(Intent intent) {
		Intent key = new Intent(intent);
		// Source bounds change with where the icon was tapped; dropping them on a copy keeps one
		// key per launch target.
		key.setSourceBounds(null);
		String flat = key.toUri(0);
		// commit reads, increments and writes synchronously on the caller's thread.
		counts.edit().putInt(flat, counts.getInt(flat, 0) + 1).commit();
	}
}

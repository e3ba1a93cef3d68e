/*
 * Reads and writes single string values in the app-private preferences file named config.
 * putConfig commits synchronously before it returns, and getConfig yields an empty string for a
 * key that was never stored.
 */
package com.ixrinix;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static void putConfig(Context ctx, String key, String value) {
        SharedPreferences msp = ctx.getSharedPreferences(
                "config", Context.MODE_PRIVATE);

        SharedPreferences.Editor mse = msp.edit();
        mse.putString(key, value);
        mse.commit();
    }

    public static String getConfig(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}

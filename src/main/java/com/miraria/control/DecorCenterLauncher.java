/*
 * Starts the DecorCenter activity with extras chosen from a keyword string; openDecorCenter is the
 * public entry point and only delegates to the private builder.
 */
package com.miraria.control;

import android.content.Context;
import android.content.Intent;

import com.ixrinix.DecorCenter;

public class DecorCenterLauncher {

	public static void openDecorCenter(Context context, String which) {
		startDecorCenter(context, which);
	}
	private static void startDecorCenter(Context context, String which) {
		Intent intent = new Intent(context, DecorCenter.class);
		// Each keyword and its _window variant put the same DECORCENTER_WHICH value; an unknown or
		// null keyword adds no extra, and the activity still starts.
		if ("diy".equals(which)) {
			intent.putExtra("DECORCENTER_WHICH", 1);
		} else if ("diy_window".equals(which)) {
			intent.putExtra("DECORCENTER_WHICH", 1);
		} else if ("wallpaper".equals(which)) {
			intent.putExtra("DECORCENTER_WHICH", 2);
		} else if ("wallpaper_window".equals(which)) {
			intent.putExtra("DECORCENTER_WHICH", 2);
		} else if ("windowwall".equals(which)) {
			// windowwall shares the wallpaper value and additionally sets DECORCENTER_ISSETWALL to
			// true.
			intent.putExtra("DECORCENTER_WHICH", 2);
			intent.putExtra("DECORCENTER_ISSETWALL", true);
		} else if ("fonts".equals(which)) {
			intent.putExtra("DECORCENTER_WHICH", 3);
		} else if ("fonts_window".equals(which)) {
			intent.putExtra("DECORCENTER_WHICH", 3);
		} else if ("task".equals(which)) {
			intent.putExtra("DECORCENTER_WHICH", 4);
		}
		context.startActivity(intent);
	}
}

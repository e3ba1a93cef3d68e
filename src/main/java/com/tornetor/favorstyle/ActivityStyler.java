/*
 * Keeps the activity's window and two switches, and colours the bars whose switch is on whenever a
 * tint colour is given.
 */
package com.tornetor.favorstyle;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the activity's status bar and navigation bar: each bar that is enabled takes the tint
 * colour (0 = transparent, the screen's background shows through).
 */
class ActivityStyler {
	private final Window window;
	private boolean statusBarTint;
	private boolean navigationBarTint;

	ActivityStyler(Activity activity) {
		window = activity.getWindow();
	}

	void setStatusBarTintEnabled(boolean enabled) {
		statusBarTint = enabled;
	}

	void setNavigationBarTintEnabled(boolean enabled) {
		navigationBarTint = enabled;
	}

	/**
	 * Set the switches before calling this method. Turning one on later does nothing until a
	 * colour is set again.
	 */
	void setTintColor(int color) {
		// Below API 21 the window has no bar-colour methods, so the call has no effect there.
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		// This flag makes the window draw the system bar backgrounds itself, which the colours set
		// below require.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (statusBarTint) {
			window.setStatusBarColor(color);
		}
		if (navigationBarTint) {
			window.setNavigationBarColor(color);
		}
	}
}

// Stand-in for ShareSDK (not available here): no share platform can be reached, so nothing is
// ever shared.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	/** The context given to {@link #initSDK}, or null before it. */
	public static Context getContext() {
		return appContext;
	}
}

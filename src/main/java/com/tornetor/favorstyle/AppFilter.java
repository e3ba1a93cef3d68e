/*
 * Abstract filter that decides which components an app list accepts, plus a factory that builds a
 * filter by reflection from a class name.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.text.TextUtils;
import android.util.Log;

public abstract class AppFilter {
	public abstract boolean matches(ComponentName component);

	/**
	 * The class needs an accessible no-argument constructor. A null or empty name, or any of the
	 * four caught failures (each logged), yields null, and AppList treats a null filter as
	 * accepting every app.
	 */
	public static AppFilter create(String className) {
		AppFilter filter = null;
		if (!TextUtils.isEmpty(className))
			try {
				Class filterClass = Class.forName(className);
				filter = (AppFilter) filterClass.newInstance();
			} catch (ClassNotFoundException e) {
				Log.e("AppFilter", "Bad AppFilter class",
						e);
			} catch (InstantiationException e) {
				Log.e("AppFilter", "Bad AppFilter class",
						e);
			} catch (IllegalAccessException e) {
				Log.e("AppFilter", "Bad AppFilter class",
						e);
			} catch (ClassCastException e) {
				Log.e("AppFilter", "Bad AppFilter class",
						e);
			}
		return filter;
	}
}

/*
 * A RemoteViews for the given package and layout that also meets RemoteViewUpdater. Its
 * setTypeface is empty, so a typeface passed to it has no effect.
 */
package com.tornetor.favorstyle.weather;

import android.graphics.Typeface;
import android.widget.RemoteViews;

public class WeatherRemoteView extends RemoteViews implements RemoteViewUpdater{

	public WeatherRemoteView(String packageName, int layoutId) {
		super(packageName, layoutId);
		
	}
	@Override
	public void setTypeface(Typeface typeface) {
		
	}

}

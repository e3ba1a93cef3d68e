/*
 * Setter contract modelled on RemoteViews method names, so a style can update a panel by view id
 * without depending on how the panel is actually rendered.
 */
package com.tornetor.favorstyle.weather;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Typeface;

public interface WeatherUpdateControl {
	public void setViewVisibility(int viewId, int visibility);
	public void setImageViewBitmap(int viewId, Bitmap bitmap);
	public void setOnClickPendingIntent(int viewId, PendingIntent pendingIntent);
	public void setTextViewText(int viewId, CharSequence text);
	public void setTextColor(int viewId, int color);
	public void setTypeface(Typeface tf);
	public void setTextSize(int viewId, int size);
}

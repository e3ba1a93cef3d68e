/*
 * Declares the view-update calls a weather widget makes. Each call is addressed by an integer view
 * id, except setTypeface, which applies one typeface to the whole target.
 */
package com.tornetor.favorstyle.weather;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Typeface;

public interface RemoteViewUpdater {
	public void setOnClickPendingIntent(int viewId, PendingIntent pendingIntent);

	public void setViewVisibility(int viewId, int visibility);

	public void setImageViewBitmap(int viewId, Bitmap bitmap);

	public void setTextViewText(int viewId, CharSequence text);

	public void setTextColor(int viewId, int color);

	public void setTypeface(Typeface typeface);

}

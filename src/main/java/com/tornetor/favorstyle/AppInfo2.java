/*
 * Shortcut item holding a title, a launch intent and an optional icon, which it writes into
 * database ContentValues next to the base item's fields.
 */
package com.tornetor.favorstyle;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A shortcut on the desktop, the hotseat or in a folder: a title and the intent it starts, and the
 * icon given with it, if any.
 */
class AppInfo2 extends ItemInfo {
	Intent intent;
	Bitmap iconBitmap;

	AppInfo2() {
		itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
	}

	@Override
	Intent getIntent() {
		return intent;
	}

	@Override
	void addToValues(ContentValues values) {
		// A null title or intent is stored as an explicit null column.
		values.put(LauncherSettings.Favorites.TITLE, title == null ? null : title.toString());
		// toUri(0) turns the intent into a string that can be parsed back into an intent later.
		values.put(LauncherSettings.Favorites.INTENT, intent == null ? null : intent.toUri(0));
		if (iconBitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect.
			iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// Without a bitmap, the icon column is left out of the values rather than set to null.
			values.put(LauncherSettings.Favorites.ICON, out.toByteArray());
		}
		// The base class then adds its own fields to the same values.
		super.addToValues(values);
	}

	public String toString() {
		return "AppInfo2(title=" + title + " intent=" + intent + " id=" + id + " container=" + container + " screen=" + screen
				+ " cellX=" + cellX + " cellY=" + cellY + ")";
	}
}

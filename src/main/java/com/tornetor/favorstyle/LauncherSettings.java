/*
 * Names the favorites table and its content URIs, its column names, and the integer codes written
 * to its container and itemType columns.
 */
package com.tornetor.favorstyle;

import android.net.Uri;
import android.provider.BaseColumns;

import com.tornetor.favorstyle.config.ProviderConfig;

/**
 * The columns and values of the favorites table that LauncherProvider serves.
 */
class LauncherSettings {
	static final class Favorites implements BaseColumns {
		static final String TABLE_NAME = "favorites";
		/**
		 * Addresses the whole table; getContentUri below appends a row id, so id 7 gives the same
		 * URI followed by "/7".
		 */
		static final Uri CONTENT_URI = Uri.parse("content://" + ProviderConfig.AUTHORITY + "/" + TABLE_NAME);

		/**
		 * Column names, used as keys in content values and cursors.
		 */
		static final String TITLE = "title";
		static final String INTENT = "intent";
		static final String CONTAINER = "container";
		static final String SCREEN = "screen";
		static final String CELLX = "cellX";
		static final String CELLY = "cellY";
		static final String SPANX = "spanX";
		static final String SPANY = "spanY";
		static final String ITEM_TYPE = "itemType";
		static final String APPWIDGET_ID = "appWidgetId";
		static final String ICON = "icon";

		/**
		 * Codes for the container column.
		 */
		static final int CONTAINER_DESKTOP = -100;
		static final int CONTAINER_HOTSEAT = -101;

		/**
		 * Codes for the itemType column. Custom types are spread between 32 and 51, so a new code
		 * must avoid all the values listed here.
		 */
		static final int ITEM_TYPE_APPLICATION = 0;
		static final int ITEM_TYPE_SHORTCUT = 1;
		static final int ITEM_TYPE_FOLDER = 2;
		static final int ITEM_TYPE_APPWIDGET = 4;
		/** Custom desktop views: the memory cleaner, the weather and the search bar. */
		static final int ITEM_TYPE_CUSTOM_MEMORY = 32;
		static final int ITEM_TYPE_CUSTOM_WEATHER = 50;
		static final int ITEM_TYPE_CUSTOM_SEARCH = 51;
		/** The quick-settings switches (SettingFunction; the untitled "favor_custom37" entry). */
		static final int ITEM_TYPE_CUSTOM_SETTING = 37;

		static Uri getContentUri(long id) {
			return Uri.parse("content://" + ProviderConfig.AUTHORITY + "/" + TABLE_NAME + "/" + id);
		}
	}
}

/*
 * Widget item whose only extra data is the id the host gave it, written to the APPWIDGET_ID column
 * ahead of the base item's values.
 */
package com.tornetor.favorstyle;

import android.content.ContentValues;

/**
 * An app widget placed on the desktop, known by the id the widget host gave it.
 */
class AppWidgetInfo extends ItemInfo {
	int appWidgetId;

	AppWidgetInfo(int appWidgetId) {
		itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
		this.appWidgetId = appWidgetId;
	}

	@Override
	void addToValues(ContentValues values) {
		values.put(LauncherSettings.Favorites.APPWIDGET_ID, appWidgetId);
		super.addToValues(values);
	}
}

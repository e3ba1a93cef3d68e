/*
 * Base record of a home-screen item. Its fields default to an unplaced state: -1 for ids, screen
 * and cells, and a 1 by 1 span. The copy constructor clones placement and title, and addToValues
 * writes the columns shared by every item type to the favorites table.
 */
package com.tornetor.favorstyle;

import android.content.ContentValues;
import android.content.Intent;

/**
 * One item of the home screen as the favorites table stores it: its type, the container that holds
 * it (the desktop, the hotseat or a folder's id), its screen, cell and span.
 */
class ItemInfo {
	static final int NO_ID = -1;

	long id = NO_ID;
	int itemType;
	long container = NO_ID;
	long screen = -1;
	int cellX = -1;
	int cellY = -1;
	int spanX = 1;
	int spanY = 1;
	/** Where a drag dropped the item, kept until the item is placed. */
	int[] dropPos = null;
	CharSequence title;

	ItemInfo() {
	}

	/**
	 * dropPos is not copied, so a copy starts with no pending drop.
	 */
	ItemInfo(ItemInfo info) {
		id = info.id;
		itemType = info.itemType;
		container = info.container;
		screen = info.screen;
		cellX = info.cellX;
		cellY = info.cellY;
		spanX = info.spanX;
		spanY = info.spanY;
		title = info.title;
	}

	/** Folders, widgets and custom views carry no intent. */
	Intent getIntent() {
		// Subclasses that launch something override this; Launcher's app lookups treat a null
		// intent as matching no app.
		return null;
	}

	/** Writes the columns every item has; subclasses add their own first. */
	void addToValues(ContentValues values) {
		// id is not among the written columns.
		values.put(LauncherSettings.Favorites.ITEM_TYPE, itemType);
		values.put(LauncherSettings.Favorites.CONTAINER, container);
		values.put(LauncherSettings.Favorites.SCREEN, screen);
		values.put(LauncherSettings.Favorites.CELLX, cellX);
		values.put(LauncherSettings.Favorites.CELLY, cellY);
		values.put(LauncherSettings.Favorites.SPANX, spanX);
		values.put(LauncherSettings.Favorites.SPANY, spanY);
	}

	/** Called when the item leaves the screen: the pending drop position is forgotten. */
	void recycle() {
		dropPos = null;
	}

	public String toString() {
		return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screen + " cellX=" + cellX
				+ " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + ")";
	}
}

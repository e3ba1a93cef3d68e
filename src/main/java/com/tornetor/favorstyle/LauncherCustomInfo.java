/*
 * An ItemInfo whose only state set here is the item type given at construction.
 */
package com.tornetor.favorstyle;

/**
 * A custom view on the desktop; its itemType says which: 32 the memory cleaner, 50 the weather, 51
 * the search bar.
 */
class LauncherCustomInfo extends ItemInfo {
	LauncherCustomInfo(int type) {
		itemType = type;
	}
}

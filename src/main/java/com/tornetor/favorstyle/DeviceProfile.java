/*
 * All measures are derived once, in the constructor, from the display size in dp and the app icon
 * dimension. The icon size is also published to Utilities as a shared static.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The home screen's measures for this display: the desktop grid, the icon and folder icon sizes
 * and the height of the drop target bar.
 */
class DeviceProfile {
	float numRows;
	float numColumns;
	int iconSizePx;
	int folderIconSizePx;
	int profileHeight;

	DeviceProfile(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		float widthDp = dm.widthPixels / dm.density;
		float heightDp = dm.heightPixels / dm.density;
		// Using the short and long sides makes the grid the same in portrait and landscape. For
		// example, a 360 x 740 dp phone gets 4 columns and 5 rows.
		float shortDp = Math.min(widthDp, heightDp);
		float longDp = Math.max(widthDp, heightDp);
		// Phones get a 4x4 desktop, tall phones a fifth row, tablets a fifth column.
		numColumns = shortDp >= 600 ? 5 : 4;
		numRows = longDp >= 640 ? 5 : 4;
		iconSizePx = res.getDimensionPixelSize(com.tornetor.R.dimen.app_icon_size);
		int edgeMarginPx = (int) (8 * dm.density);
		// The folder icon adds an 8 dp margin on each side; at density 2 with a 96 px icon that is
		// 96 + 2*16 = 128 px.
		folderIconSizePx = iconSizePx + 2 * edgeMarginPx;
		profileHeight = (int) (48 * dm.density) + 2 * edgeMarginPx;
		Utilities.iconSize = iconSizePx;
	}
}

package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;

import java.util.HashMap;

/**
 * Gives AppList's entries their titles and icons and keeps what it loaded until apps go away.
 */
interface AppListCallback {
	/** Fills in the app's title, label and icon from the activity; labelCache may be null. */
	void updateInfo(AppInfo app, ResolveInfo info, HashMap<Object, CharSequence> labelCache);

	/** Forgets what was loaded for the component. */
	void remove(ComponentName component);

	/** Apps were removed: forgets everything loaded. */
	void onAppsRemoved();
}

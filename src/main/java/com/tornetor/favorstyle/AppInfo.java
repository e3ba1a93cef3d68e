/*
 * Holds one launchable app of the all-apps list. The resolving constructor builds the launch
 * intent from an activity, reads the package's install time, and then lets the callback fill in
 * title, label and icon. The copy constructor duplicates another entry, and getSortLetter reduces
 * the title to an index letter for grouping.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.HashMap;
import java.util.Locale;

/**
 * An installed app of the all-apps list: its launcher activity, the intent that starts it, its icon,
 * label and first install time.
 */
class AppInfo extends ItemInfo {
	ComponentName componentName;
	Intent intent;
	Bitmap iconBitmap;
	/** The label as shown; the letter grid marks its header rows with "Letter". */
	String label;
	long firstInstallTime;

	AppInfo() {
		itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
	}

	AppInfo(AppInfo info) {
		super(info);
		componentName = info.componentName;
		// The intent is copied, so changing one entry's intent leaves the other untouched. The
		// icon bitmap is shared.
		intent = info.intent == null ? null : new Intent(info.intent);
		iconBitmap = info.iconBitmap;
		label = info.label;
		firstInstallTime = info.firstInstallTime;
	}

	/**
	 * Builds the entry of a launcher activity; callback fills in its title and icon, with labelCache
	 * (may be null) holding labels already loaded.
	 */
	AppInfo(PackageManager pm, ResolveInfo info, AppListCallback callback, HashMap<Object, CharSequence> labelCache) {
		String packageName = info.activityInfo.applicationInfo.packageName;
		itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
		componentName = new ComponentName(packageName, info.activityInfo.name);
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(componentName);
		// NEW_TASK lets the intent start from a non-activity context. RESET_TASK_IF_NEEDED brings
		// an existing task back to its root.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		try {
			firstInstallTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			// A package that cannot be found gets install time 0.
			firstInstallTime = 0;
		}
		// This runs last, so the callback already sees the component and intent.
		callback.updateInfo(this, info, labelCache);
	}

	@Override
	Intent getIntent() {
		return intent;
	}

	/**
	 * The upper-case first letter of the title, spelled in pinyin when it is a Chinese character;
	 * "#" when it is no letter.
	 */
	String getSortLetter() {
		// The title wins over the label; when both are null the name is empty and "#" is returned.
		String name = title == null ? (label == null ? "" : label) : title.toString().trim();
		if (name.length() == 0)
			return "#";
		char first = name.charAt(0);
		String[] spellings = PinyinHelper.toHanyuPinyinStringArray(first);
		// A Chinese character is replaced by the initial of its first pinyin reading. When no
		// spelling comes back, the character stays as it is.
		if (spellings != null && spellings.length > 0 && spellings[0].length() > 0)
			first = spellings[0].charAt(0);
		String letter = String.valueOf(first).toUpperCase(Locale.ENGLISH);
		// Digits, symbols and accented letters such as "é" (upper-cased to "É") fall outside A-Z
		// and give "#".
		return letter.matches("[A-Z]") ? letter : "#";
	}

	public String toString() {
		return "AppInfo(title=" + title + " component=" + componentName + ")";
	}
}

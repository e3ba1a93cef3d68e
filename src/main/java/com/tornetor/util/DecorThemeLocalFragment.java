/*
 * Builds a keyed table of selectable themes and applies the one the user picks. getHomes puts in
 * one built-in default entry, keyed "jdfg" or "clfg" depending on the style string. It then adds
 * every launcher activity whose package starts with the prefix for that style. applyTransTheme
 * routes those two built-in keys to Setting's style switches and sends any other package to
 * Execute.TransData. getCurrentThemePath returns a key in the same form, so callers can match it
 * against the table.
 */
package com.tornetor.util;

import com.miraria.mobiletool.AppListManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.miraria.mobiletool.Execute;
import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.util.List;

public class DecorThemeLocalFragment {

	public static void getHomes(Context context, NoSortHashtable launchers,
			String style) {
		// Cleared before the null check, so a null style leaves the table empty rather than
		// holding stale entries.
		launchers.clear();
		PackageManager packageManager = context.getPackageManager();
		if (style == null)
			return;
		// Built-in default theme entry for the current style
		if (style.endsWith("windows")) {
			AppInfo defaultApp = new AppInfo();
			defaultApp.name = context.getResources().getString(
					R.string.decor_local_default);
			defaultApp.packageName = "jdfg";
			defaultApp.className = "jdfg";
			defaultApp.bmpName = "fos_decor_jdfg";
			// Entries are keyed by packageName, so a later put with the same key replaces an
			// earlier one.
			launchers.put(defaultApp.packageName, defaultApp);
		} else {
			AppInfo defaultApp = new AppInfo();
			defaultApp.name = context.getResources().getString(
					R.string.decor_local_default);
			defaultApp.packageName = "clfg";
			defaultApp.className = "clfg";
			defaultApp.bmpName = "fos_decor_clfg";
			launchers.put(defaultApp.packageName, defaultApp);
		}
		// Any failure while querying is swallowed, leaving the default entry as the only result.
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> resolveInfos = packageManager
					.queryIntentActivities(intent, 0);
			// This is an exact match, while the default above uses a suffix test: with
			// "dark_windows" the default is "jdfg", but the favorstyle prefix is scanned.
			boolean is_windowsstyle = style.equals("windows");
			for (ResolveInfo ri : resolveInfos) {
				if (ri.activityInfo.packageName
						.startsWith(is_windowsstyle ? "com.tornetor.theme.windowsstyle"
								: "com.tornetor.theme.favorstyle")) {
					AppInfo app = new AppInfo();
					app.name = ri.loadLabel(context.getPackageManager())
							.toString();
					app.packageName = ri.activityInfo.packageName;
					app.bmpName = "theme_thumb";
					app.className = ri.activityInfo.name;
					// A theme package with several launcher activities keeps only its last one,
					// because the key is the package.
					launchers.put(app.packageName, app);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void applyTransTheme(Activity activity, String packageName,
			String className, boolean isShowDialog, boolean is_backphone) {
		// Picking the theme already in use only returns to the launcher and does not switch again.
		if (Setting.themePackage.equals(packageName)) {
			Setting.go_Launcher(activity);
			return;
		}
		// The two built-in keys pass true for "jdfg" and false for "clfg" to the same Setting
		// calls, which show a dialog only when isShowDialog is set.
		if (packageName.equals("jdfg")) {
			if (isShowDialog)
				Setting.SwitchEmptyStyleWithDialog(activity, true, is_backphone);
			else
				Setting.SwitchEmptyStyleEx(activity, true, is_backphone);
		} else if (packageName.equals("clfg")) {
			if (isShowDialog)
				Setting.SwitchEmptyStyleWithDialog(activity, false, is_backphone);
			else
				Setting.SwitchEmptyStyleEx(activity, false, is_backphone);
		} else {
			Execute.TransData(activity, className, packageName, isShowDialog,
					is_backphone);
		}
	}

	/**
	 * bmpName holds "fos_decor_" plus the key for built-in entries, and "theme_thumb" for
	 * installed ones.
	 */
	public static class AppInfo {

		public String name;
		/**
		 * 应用的包名
		 */
		public String packageName;

		public String className;

		public String bmpName;
	}

	public static String getCurrentThemePath() {
		// When no package is stored, this falls back to "jdfg", or to "clfg" if AppListManager
		// reports a non-windows theme.
		if (TextUtils.isEmpty(Setting.themePackage))
			return (!AppListManager.isNonWindowsTheme()) ? "jdfg" : "clfg";
		else
			return Setting.themePackage;
	}
}

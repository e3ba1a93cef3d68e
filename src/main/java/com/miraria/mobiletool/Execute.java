/*
 * Starts, uninstalls or switches to other packages from launcher code through explicit intents and
 * the Setting helpers. TransData resolves a theme's display label and hands off to
 * applyTransTheme, which optionally asks for confirmation before switchTheme applies the choice.
 * The two built-in style names take their own path and never reach saveThemeSetting.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.miraria.R;

/**
 * Launcher actions on other packages: start an app, uninstall one, and switch to an installed
 * theme package ("jdfg" = the built-in classic style, "clfg" = the plain default).
 */
public class Execute {

	public static void ExcuteApp(Context context, String packageName, String className) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(packageName, className));
		// NEW_TASK lets a context that is not an Activity start the app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure to start, such as an absent activity, is shown to the user as a message
			// instead of propagating.
			Setting.showMessage(context, e.getLocalizedMessage());
		}
	}

	public static void UnInstallApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Switches to the theme package whose entry activity is className, named by its label. */
	public static void TransData(Activity activity, String className, String packageName,
			boolean isShowDialog, boolean goBack) {
		PackageManager pm = activity.getPackageManager();
		String name;
		try {
			name = pm.getActivityInfo(new ComponentName(packageName, className), 0).loadLabel(pm).toString();
		} catch (Exception e) {
			// When the activity's label cannot be read, the package name is used as the theme
			// name.
			name = packageName;
		}
		applyTransTheme(activity, name, packageName, isShowDialog, goBack);
	}

	/** Switches to the theme {@code name} of {@code packageName}, after a confirmation if asked. */
	public static void applyTransTheme(final Activity activity, final String name, final String packageName,
			boolean isShowDialog, final boolean goBack) {
		if (!isShowDialog) {
			switchTheme(activity, name, packageName, goBack);
			return;
		}
		// Cancel only closes the dialog; the theme changes only from the OK button.
		new AlertDialog.Builder(activity).setTitle(R.string.setting_switch_style_title)
				.setMessage(R.string.setting_switch_style_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switchTheme(activity, name, packageName, goBack);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private static void switchTheme(Activity activity, String name, String packageName, boolean goBack) {
		if (packageName.equals("jdfg") || packageName.equals("clfg")) {
			// jdfg passes true and clfg false, and the goBack choice is left to
			// SwitchEmptyStyleEx.
			Setting.SwitchEmptyStyleEx(activity, packageName.equals("jdfg"), goBack);
			return;
		}
		Setting.saveThemeSetting(activity, name, packageName);
		Setting.setThemeSwitching(activity, true);
		Setting.reloadTheme(activity);
		Setting.refreshWallpaper(activity);
		// Going back to the launcher comes last, after the theme has been saved, reloaded and its
		// wallpaper refreshed.
		if (goBack) {
			Setting.go_Launcher(activity);
		}
	}
}

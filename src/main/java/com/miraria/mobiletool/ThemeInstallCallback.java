/*
 * Applies a downloaded theme archive given as the event's path: it prepares and loads the file,
 * reloads the theme, and saves the theme name. It shows a failure toast if the file is missing,
 * and unlike ThemeDownloadCallback it sends no download count request.
 */
package com.miraria.mobiletool;

import com.ixrinix.dialog.ActivityLauncher;
import android.content.Context;

import com.miraria.R;
import com.miraria.control.EventPool;

import java.io.File;

class ThemeInstallCallback extends EventPool.EventCallback {
	
	private final Context context;
	private final String themeName;

	ThemeInstallCallback(EventPool pool, Context context, String themeName) {
		// The enclosing EventPool instance is required because EventCallback is an inner class of
		// EventPool.
		pool.super();
		this.context = context;
		this.themeName = themeName;
	}

	@Override
    public void onEvent(EventPool.OperateEvent event) {
    	String downloadPath = event.getData().toString();
		// The existence check guards against an event that carries a path even though no file was
		// written.
		if (new File(downloadPath).exists()) {
			ActivityLauncher.prepareThemeFile(downloadPath);
			ActivityLauncher.loadThemeFile(downloadPath);
			Setting.reloadTheme(context);
			Setting.saveThemeSetting(context, themeName, "");
		} else {
			ToastHelper.showShortToast(R.string.ex_style_download_fail);
		}
    }

}

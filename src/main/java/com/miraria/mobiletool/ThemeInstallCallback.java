package com.miraria.mobiletool;

import android.content.Context;

import com.miraria.R;
import com.miraria.control.EventPool;

import java.io.File;

class ThemeInstallCallback extends EventPool.EventCallback {
	
	private final Context context;
	private final String themeName;

	ThemeInstallCallback(EventPool pool, Context context, String themeName) {
		pool.super();
		this.context = context;
		this.themeName = themeName;
	}

	@Override
    public void onOperate(EventPool.OperateEvent event) {
    	String downloadPath = event.getValue().toString();
		if (new File(downloadPath).exists()) {
			LauncherUtils.extractThemePackage(downloadPath);
			LauncherUtils.installThemePackage(downloadPath);
			Setting.reloadTheme(context);
			Setting.saveThemeSetting(context, themeName, "");
		} else {
			ToastHelper.showShortToast(R.string.ex_style_download_fail);
		}
    }

}

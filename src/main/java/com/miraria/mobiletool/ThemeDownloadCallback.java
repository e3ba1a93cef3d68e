/*
 * Runs when a theme archive download finishes. If a theme id is known, it first sends a
 * fire-and-forget request to count the download, ignoring the response. It then applies the
 * downloaded file as the current theme and records the theme name. It shows a failure toast when
 * the file is absent.
 */
package com.miraria.mobiletool;

import com.ixrinix.dialog.ActivityLauncher;
import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.control.EventPool;

import java.io.File;

class ThemeDownloadCallback extends EventPool.EventCallback {
	final ThemeDownloadClickListener clickListener;

	private final String themeId;
	private final Context context;
	private final String themeName;

	ThemeDownloadCallback(ThemeDownloadClickListener clickListener,
			EventPool pool, String themeId, Context context, String themeName) {
		// The enclosing EventPool instance is required because EventCallback is an inner class of
		// EventPool.
		pool.super();
		this.clickListener = clickListener;
		this.themeId = themeId;
		this.context = context;
		this.themeName = themeName;
	}

	@Override
    public void onEvent(EventPool.OperateEvent event) {
    	if(themeId != null){
    		AQuery aq = new AQuery(context);
    		String requestUrl = FunctionUrlBuilder.buildFunctionUrl("AddThemeDownloadNum", themeId, null, null, null);
    		// The plain AjaxCallback ignores the result, so a failed count request does not affect
    		// applying the theme.
    		aq.ajax(requestUrl, XmlDom.class, -1, new AjaxCallback());
    	}
    	
    	String downloadPath = event.getData().toString();
		// The file is prepared and then loaded before the theme is reloaded and the theme name is
		// saved; this order applies the new file before the setting is stored.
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

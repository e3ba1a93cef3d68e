/*
 * Dialog button handler that downloads a theme archive named after the theme and applies it
 * through ThemeDownloadCallback once the download finishes.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.content.DialogInterface;

import com.miraria.R;
import com.miraria.control.EventPool;
import com.miraria.control.FileDownloader;

class ThemeDownloadClickListener implements DialogInterface.OnClickListener {

	private final String themeId;
	private final String themeName;
	private final String title;
	private final Context context;

	ThemeDownloadClickListener(Context context, String title,
			String themeName, String themeId) {
		super();
		this.context = context;
		this.title = title;
		this.themeName = themeName;
		this.themeId = themeId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	
    	// For the theme name "blue", the URL is the resource server followed by
    	// "/theme_res/rarfile/blue.zip".
    	String fileUrl = LauncherUtils.getResourceServer()+"/theme_res/rarfile/"+themeName+".zip";
    	FileDownloader downLoader = new FileDownloader(context, fileUrl, context.getString(R.string.ex_app_downloading_apply));

    	// Each click creates a new pool and callback, which carries the theme id for the download
    	// count and the theme name for the saved setting.
    	ThemeDownloadCallback callback = new ThemeDownloadCallback(this, new EventPool(), themeId, context, themeName);
    	downLoader.setEventListener(callback);
    }

}

/*
 * Click handler for a theme list item's action button. Depending on what is already on the device,
 * it applies the installed theme, installs it from a local zip, or opens it through DecorCenter.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.mobiletool.AppListManager;

import java.io.File;

class ThemeDownloadClickListener implements View.OnClickListener {
    final DecorCenter.ThemeListAdapter holder;
    private final DecorCenter.ThemeInfo info;

    ThemeDownloadClickListener(DecorCenter.ThemeListAdapter themeListAdapter, final DecorCenter.ThemeInfo o) {
        holder = themeListAdapter;
        info = o;
    }

    @Override
    public void onClick(View v) {
        // installed: apply it; already downloaded: unpack and install; otherwise download
        File file = new File(Setting.rootPath + "/theme_res/rarfile/" + info.packageName + ".zip");
        if (AppListManager.isPackageInstalled(holder.context, info.packageName)) {
            // An installed theme is applied with "|" appended to its package name.
            ActivityLauncher.applyTheme(holder.context, info.packageName + "|", info.title);
        } else if (file.exists()) {
            // The same zip path under Setting.rootPath is prepared, then loaded, then applied, in
            // that order.
            ActivityLauncher.prepareThemeFile(Setting.rootPath + "/theme_res/rarfile/" + info.packageName + ".zip");
            ActivityLauncher.loadThemeFile(Setting.rootPath + "/theme_res/rarfile/" + info.packageName + ".zip");
            ActivityLauncher.applyThemePackage(holder.context, info.title, info.packageName);
            // pendingTheme is recorded, so the detail handler's message 1002 can apply this theme
            // later.
            DecorCenter.pendingTheme = info;
        } else {
            DecorCenter.openTheme(holder.context, info);
            DecorCenter.pendingTheme = info;
        }
    }
}

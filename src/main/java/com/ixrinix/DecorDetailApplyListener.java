/*
 * Applies the theme shown on the detail page. If its zip is already on disk it is applied at once;
 * otherwise the theme goes to DecorCenter.openThemeDetail.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.dialog.ActivityLauncher;

import java.io.File;

class DecorDetailApplyListener implements View.OnClickListener
{
    final DecorDetail detail;

    DecorDetailApplyListener(DecorDetail decorDetail)
    {
        detail = decorDetail;
    }

    @Override
    public void onClick(View view)
    {
        // 应用皮肤：本地已有压缩包时直接应用，否则交给DecorCenter处理
        if (DecorDetail.themeInfo != null)
        {
            DecorCenter.ThemeDetail local = DecorDetail.themeInfo;
            // The zip lives at rootPath + "/theme_res/rarfile/" + packageName + ".zip", so a
            // package "abc" gives ".../theme_res/rarfile/abc.zip".
            File rarFile = new File(Setting.rootPath + "/theme_res/rarfile/"
                    + DecorDetail.themeInfo.packageName + ".zip");
            if (rarFile.exists())
            {
                // The package name and the same zip path are set on ActivityLauncher before
                // applyTheme is called.
                ActivityLauncher.setThemePackage(DecorDetail.themeInfo.packageName);
                ActivityLauncher.setThemeZipPath(Setting.rootPath + "/theme_res/rarfile/"
                        + DecorDetail.themeInfo.packageName + ".zip");
                ActivityLauncher.applyTheme(detail.context, local.title, local.packageName);
            }
            else
            {
                DecorCenter.openThemeDetail(detail.context, local);
            }
        }
    }
}

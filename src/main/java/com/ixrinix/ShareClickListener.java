/*
 * Share handler on the wallpaper detail screen. Once the image has loaded, it shares a file
 * through LauncherUtils.shareImage: the downloaded copy for online wallpapers or the file at
 * wallpaperPath for local ones. If that file does not exist, nothing happens.
 */
package com.ixrinix;

import android.net.Uri;
import android.view.View;

import com.miraria.R;
import com.miraria.mobiletool.LauncherUtils;

import java.io.File;

class ShareClickListener implements View.OnClickListener {

    final DecorWallpaperDetail detail;

    ShareClickListener(DecorWallpaperDetail detailActivity) {
        this.detail = detailActivity;
    }

    public void onClick(View v) {
        if (this.detail.imageLoaded) {
            File wallpaperPath;
            if (!this.detail.isLocal) {
                if (this.detail.downloadedFile.exists()) {
                    LauncherUtils.shareImage(this.detail.context, Uri.fromFile(this.detail.downloadedFile), this.detail.resources.getString(R.string.decor_wallpaper_share_title), this.detail.resources.getString(R.string.decor_wallpaper_share_content));
                }
            } else {
                // Local wallpapers are shared straight from their stored path; both branches use
                // the same share title and content strings.
                wallpaperPath = new File(this.detail.wallpaperPath);
                if (wallpaperPath.exists()) {
                    LauncherUtils.shareImage(this.detail.context, Uri.fromFile(wallpaperPath), this.detail.resources.getString(R.string.decor_wallpaper_share_title), this.detail.resources.getString(R.string.decor_wallpaper_share_content));
                }
            }
        }
    }
}

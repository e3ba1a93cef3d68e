/*
 * Handles the finished download of a wallpaper image on the detail screen. On success it decodes
 * the file at screen size, marks the image loaded and shows it in the preview, which enables the
 * apply, share and slide handlers that check imageLoaded. It then sends an AddWallDownloadNum
 * request, and DingCountCallback uses the reply to show the count.
 */
package com.ixrinix;

import android.graphics.drawable.BitmapDrawable;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.Setting;

import java.io.File;

class WallpaperDownloadCallback extends AjaxCallback<File> {

    final DecorWallpaperDetail detail;

    WallpaperDownloadCallback(DecorWallpaperDetail detailActivity) {
        this.detail = detailActivity;
    }

    public void callback(String url, File object, AjaxStatus status) {
        onImageDownloaded(url, object, status);
    }

    public void onImageDownloaded(String url, File object, AjaxStatus status) {
        if (status.getCode() == 200 && object != null) {
            if (object.exists()) {
                // The image is decoded at the screen's width and height; a null result leaves
                // imageLoaded false and the preview unchanged.
                this.detail.wallpaperBitmap = Setting.loadBitmap(object.getPath(), Setting.screenWidth, Setting.screenHeight);
                if (this.detail.wallpaperBitmap != null) {
                    this.detail.imageLoaded = true;
                    this.detail.previewView.setWallpaper(new BitmapDrawable(this.detail.wallpaperBitmap));
                }
                // Sent whenever the downloaded file exists, even if decoding it failed.
                this.detail.aq.ajax(DecorCenter.DecorHelper.buildFunctionUrl(null, null, null, null, null), DecorCenter.DecorHelper.buildFunctionParams("AddWallDownloadNum", this.detail.wallpaperPath, this.detail.wallpaperId, this.detail.wallpaperCategory), XmlDom.class, new DingCountCallback(this));
            }
        }
    }
}

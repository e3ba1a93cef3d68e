/*
 * Dialog button listener that starts a font download from the server. It attaches a
 * FontDownloadCallback, which installs the finished file at fontPath.
 */
package com.ixrinix.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.miraria.R;
import com.miraria.control.EventPool;
import com.miraria.control.FileDownloader;
import com.miraria.mobiletool.Setting;

class FontDownloadListener implements DialogInterface.OnClickListener {
    private final String fontName;
    private final Context context;
    private final String fontPath;
    private final String fontFlag;

    FontDownloadListener(String name, Context ctx, String path, String flag) {
        fontName = name;
        context = ctx;
        fontPath = path;
        fontFlag = flag;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The URL is Setting.baseUrl plus Resource/fonts/, the URL-encoded font name and .ttf. Any
        // '+' in the encoded name is rewritten as %20.
        String url = Setting.baseUrl + "Resource/fonts/" + Setting.urlEncode(fontName).replace("+", "%20") + ".ttf";
        FileDownloader downloader = new FileDownloader(context, url, context.getString(R.string.ex_font_downloading));
        // A fresh EventPool is created per click to host the callback.
        downloader.setEventListener(new FontDownloadCallback(this, new EventPool(), fontPath, fontName, fontFlag, context));
    }
}

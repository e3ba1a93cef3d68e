/*
 * Runs when a font download finishes. The downloaded file is copied to the target font path. If
 * the copy exists, it is registered as a local font and made the current font in three places: the
 * activity intent, Setting under DecorCurrentFont, and ActivityLauncher.onSettingChanged. Any
 * exception stops the remaining steps without a message.
 */
package com.ixrinix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrinix.DecorCenter;
import com.ixrinix.DecorFontLocalFragment;
import com.miraria.control.EventPool;
import com.miraria.mobiletool.FileUtils;
import com.miraria.mobiletool.Setting;

import java.io.File;

class FontDownloadCallback extends EventPool.EventCallback {
    final FontDownloadListener owner;
    private final String fontPath;
    private final String fontName;
    private final String fontFlag;
    private final Context context;

    FontDownloadCallback(FontDownloadListener outer, EventPool eventPool, String path, String name, String flag, Context ctx) {
        // The EventPool instance is the enclosing object of the inner EventCallback.
        eventPool.super();
        owner = outer;
        fontPath = path;
        fontName = name;
        fontFlag = flag;
        context = ctx;
    }

    @Override // com.miraria.control.EventPool.EventCallback
    public void onEvent(EventPool.OperateEvent event) {
        String fontFile = event.getData().toString();
        try {
            File file = new File(fontFile);
            // Empty event data or a directory path means there is no file to copy, so nothing
            // happens.
            if (!fontFile.equals("") && file != null && !file.isDirectory()) {
                new File(fontPath).getParentFile().mkdirs(); // the fonts folder is made by the first download
                new FileUtils().copyFile(new File(fontFile), new File(fontPath));
                File check = new File(fontPath);
                // This tests the copy target, not the source, so the font is registered only when
                // the copy produced a file.
                if (check.exists()) {
                    DecorCenter.FontInfo info = new DecorCenter.FontInfo();
                    info.code = fontName;
                    info.filePath = fontPath;
                    info.flag = fontFlag;
                    DecorFontLocalFragment.addLocalFont(context, info);
                    // The context must be an Activity; otherwise the cast throws and the catch
                    // ends the work.
                    Activity activity = (Activity) context;
                    Intent intent = activity.getIntent();
                    intent.putExtra("DecorCurrentFont", fontPath);
                    activity.setIntent(intent);
                    Setting.putString(context, "DecorCurrentFont", fontPath);
                    ActivityLauncher.onSettingChanged(context, "DecorCurrentFont_" + fontPath);
                }
            }
        } catch (Exception exception) {
        }
    }
}

/*
 * Acts on a finished download whose event data is the saved path. In file mode it opens the file
 * through ActivityLauncher. Otherwise it installs APKs or asks whether to open other files.
 */
package com.miraria.control;

import com.miraria.R;

import com.ixrinix.dialog.ActivityLauncher;

import java.io.File;
import java.util.Locale;

class DownloadCompleteHandler extends EventPool.EventCallback {
    @Override
    public void onEvent(EventPool.OperateEvent event) {

        String path = event.getData().toString();
        try {
            // Only an existing file opens, and every ".zip" is removed from its name, e.g.
            // "pack.zip" becomes "pack".
            if (browserView.fileMode) {
                File file = new File(path);
                if (file.exists()) {
                    ActivityLauncher.setFileName(file.getName().replace(".zip", ""));
                    ActivityLauncher.setFilePath(path);
                    ActivityLauncher.openFile(browserView.context, "", file.getName());
                }
            } else {

                // Lowercasing first makes "APP.APK" count as an APK too.
                if (path.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                    try {
                        ActivityLauncher.installApk(browserView.context, path);
                    } catch (Exception e) {
                    }
                } else {
                    new MessageDialog(browserView.context)
                    .setTitleText(browserView.context.getString(R.string.Tips))
                    .setMessageText(String.format(browserView.context.getString(R.string.FileSavedSuccess), path))
                    .setIconId(R.drawable.icon_question).setConfirmButton(browserView.context.getString(R.string.Confirm), new OpenFileClickListener(DownloadCompleteHandler.this, path))
                    .setCancelButton(browserView.context.getString(R.string.Cancel), new CancelClickListener(DownloadCompleteHandler.this)).show();
                }
            }
        } catch (Exception e) {
        }
    }

    final BrowserView browserView;

    DownloadCompleteHandler(BrowserView browserView, EventPool pool) {
        // EventCallback is an inner class of EventPool, so it needs this enclosing instance.
        pool.super();
        this.browserView = browserView;
    }
}

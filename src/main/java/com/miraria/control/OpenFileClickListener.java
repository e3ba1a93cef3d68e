/*
 * Confirm handler of the download-saved dialog. It opens the saved path using the owning browser
 * view's context, and a failure to open is ignored.
 */
package com.miraria.control;

import android.content.DialogInterface;

import com.miraria.mobiletool.Setting;

class OpenFileClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        try {
            Setting.openFile(owner.browserView.context, filePath);
        } catch (Exception e) {
        }
    }

    private final String filePath;

    final DownloadCompleteHandler owner;

    OpenFileClickListener(DownloadCompleteHandler urlacceshandler, String s) {
        super();
        owner = urlacceshandler;
        filePath = s;
    }
}

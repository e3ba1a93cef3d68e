/*
 * Confirm handler for the overwrite prompt in DownloadUtil.startDownloadIfNeeded. It deletes the
 * file already sitting at the computed save path, then downloads the same name again with the
 * stored type, bindService flag and context, through the default install-on-completion path.
 */
package com.velneno.download;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

class DeleteAndRetryClickListener implements DialogInterface.OnClickListener {
    private final File file;
    private final String name;
    private final String type;
    private final boolean bindService;
    private final Context context;

    DeleteAndRetryClickListener(File file, String name, String type, boolean bindService, Context context) {
        this.file = file;
        this.name = name;
        this.type = type;
        this.bindService = bindService;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        file.delete();
        DownloadUtil.download(name, type, bindService, context);
    }
}

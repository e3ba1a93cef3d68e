/*
 * Closes the download-saved dialog without opening the file; cancel also fires any cancel listener
 * the dialog has.
 */
package com.miraria.control;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    final DownloadCompleteHandler owner;

    CancelClickListener(DownloadCompleteHandler urlacceshandler) {
        super();
        owner = urlacceshandler;
    }
}

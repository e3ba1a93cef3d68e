/*
 * Cancel action for the shared progress dialog; it opens the download window only while
 * DownloadUtil.progressDialog exists but is not showing.
 */
package com.velneno.download;

import android.content.Context;
import android.view.View;

class OpenDownloadWndClickListener implements View.OnClickListener {
    private final Context context;

    OpenDownloadWndClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (DownloadUtil.progressDialog != null
                && !DownloadUtil.progressDialog.isShowing()) {
            DownloadUtil.openDownloadWnd(context);
        }
    }
}

/*
 * Confirm button listener for clearing data. It creates a spinner ProgressDialog once, stores it
 * on the fragment and shows it. It then starts ClearDataThread to do the work off the main thread;
 * ClearCacheHandler later hides the dialog.
 */
package com.ixrinix;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.miraria.R;

class ClearDataClickListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    ClearDataClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is built only on the first click; later clicks reuse the stored instance.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new ProgressDialog(fragment.context);
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            fragment.progressDialog.setTitle(fragment.context.getString(R.string.comm_clear_data));
            fragment.progressDialog.setIndeterminate(true);
        }
        if (fragment.progressDialog != null) {
            fragment.progressDialog.show();
        }
        new ClearDataThread(this).start();
    }
}

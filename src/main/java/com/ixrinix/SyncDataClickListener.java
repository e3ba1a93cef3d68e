/*
 * Dialog button listener that opens a new PayDialog with its boolean argument set to false on
 * every click.
 */
package com.ixrinix;

import android.content.Context;
import android.content.DialogInterface;

class SyncDataClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    SyncDataClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new PayDialog(context, false).show();
    }
}

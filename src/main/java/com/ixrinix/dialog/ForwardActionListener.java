/*
 * Dialog button listener that calls ActivityLauncher.launch with the title, package name and
 * finish flag captured when the dialog was built. The dialog itself is not dismissed here.
 */
package com.ixrinix.dialog;

import android.content.Context;
import android.content.DialogInterface;

class ForwardActionListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String title;
    private final String pkg;
    private final boolean finish;

    ForwardActionListener(Context ctx, String title, String pkg, boolean finish) {
        context = ctx;
        this.title = title;
        this.pkg = pkg;
        this.finish = finish;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.launch(context, title, pkg, finish);
    }
}

/*
 * Dialog button listener that passes the five values captured at construction, unchanged, to
 * ActivityLauncher.confirmAction. It does this whichever button fires it and leaves the dialog
 * itself alone.
 */
package com.ixrinix.dialog;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String thirdParty;
    private final String iconUrl;
    private final String typeName;
    private final String finish;

    ConfirmActionListener(Context ctx, String thirdParty, String iconUrl, String typeName, String finish) {
        context = ctx;
        this.thirdParty = thirdParty;
        this.iconUrl = iconUrl;
        this.typeName = typeName;
        this.finish = finish;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Here finish is a String rather than a flag, and it is forwarded exactly as given.
        ActivityLauncher.confirmAction(context, thirdParty, iconUrl, typeName, finish);
    }
}

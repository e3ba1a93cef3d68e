package com.ixrinix.dialog;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String arg1;
    private final String arg2;
    private final String arg3;
    private final String arg4;

    ConfirmActionListener(Context ctx, String a1, String a2, String a3, String a4) {
        context = ctx;
        arg1 = a1;
        arg2 = a2;
        arg3 = a3;
        arg4 = a4;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.confirmAction(context, arg1, arg2, arg3, arg4);
    }
}

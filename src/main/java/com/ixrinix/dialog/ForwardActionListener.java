package com.ixrinix.dialog;

import android.content.Context;
import android.content.DialogInterface;

class ForwardActionListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String arg1;
    private final String arg2;
    private final boolean flag;

    ForwardActionListener(Context ctx, String a1, String a2, boolean f) {
        context = ctx;
        arg1 = a1;
        arg2 = a2;
        flag = f;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.launch(context, arg1, arg2, flag);
    }
}

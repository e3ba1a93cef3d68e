/*
 * Dialog button listener whose only action is to cancel its own dialog.
 */
package com.ixrinix;

import android.content.DialogInterface;

class CancelDialogClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

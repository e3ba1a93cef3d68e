/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.ixrinix;

import android.content.DialogInterface;

class CancelButtonListener implements
        DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

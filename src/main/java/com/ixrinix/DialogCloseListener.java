/*
 * Dialog button handler that cancels the dialog for any button index.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}

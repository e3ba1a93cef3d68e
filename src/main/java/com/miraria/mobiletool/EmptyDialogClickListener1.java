/*
 * Dialog button handler whose onClick ignores both arguments and does nothing.
 */
package com.miraria.mobiletool;

import android.content.DialogInterface;

class EmptyDialogClickListener1 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

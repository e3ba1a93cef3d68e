/*
 * Handles the cancel button of a local-font dialog: it cancels the dialog and leaves fonts and
 * settings untouched.
 */
package com.ixrinix;

import android.content.DialogInterface;

/**
 * 取消时点击事件
 * */
class DecorFontLocalCancelListener implements
        android.content.DialogInterface.OnClickListener {
    final DecorFontLocalFragment fragment;

    DecorFontLocalCancelListener(final DecorFontLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}

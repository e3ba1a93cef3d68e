/*
 * Confirm button that applies two display options, captured when the listener was built, through
 * Setting.applyOptions on the given activity.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.content.DialogInterface;

class SettingsConfirmClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final boolean showIconMask;
    private final boolean showWorkspaceText;

    SettingsConfirmClickListener(Activity activity, boolean showIconMask, boolean showWorkspaceText) {
        this.activity = activity;
        this.showIconMask = showIconMask;
        this.showWorkspaceText = showWorkspaceText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The booleans were copied at construction, so later changes to the caller's variables do
        // not reach this call.
        Setting.applyOptions(activity, showIconMask, showWorkspaceText);
    }
}

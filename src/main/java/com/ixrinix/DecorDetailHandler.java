/*
 * Handler for the detail screen. Message 1002 applies the theme held in DecorCenter.pendingTheme
 * using the application context; every other message code is ignored.
 */
package com.ixrinix;

import android.os.Handler;
import android.os.Message;

import com.ixrinix.dialog.ActivityLauncher;

class DecorDetailHandler extends Handler {
    final DecorDetail detail;

    DecorDetailHandler(DecorDetail decorDetail) {
        detail = decorDetail;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1002:
                // Nothing happens when no theme is pending.
                if (DecorCenter.pendingTheme != null) {
                    ActivityLauncher.applyThemePackage(DecorCenter.appContext, DecorCenter.pendingTheme.title, DecorCenter.pendingTheme.packageName);
                }
                break;
            default:
                break;
        }
    }
}

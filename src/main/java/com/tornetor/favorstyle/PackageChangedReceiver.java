/*
 * On API 15 and up, takes the package name from the broadcast's data URI, initializes the launcher
 * app state and, if a launcher is running, passes the name to PackageUpdater; any exception is
 * swallowed.
 */
package com.tornetor.favorstyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class PackageChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // For a package: URI the scheme-specific part is the bare package name, and an empty
            // name ends the call.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (packageName == null || packageName.length() == 0) {
                return;
            }
            try {
                LauncherAppState.init(context.getApplicationContext());
                LauncherAppState holder = LauncherAppState.getInstance();
                // Nothing to update while no launcher is running
                if (holder == null || holder.getLauncher() == null) {
                    return;
                }
                PackageUpdater.updatePackage(holder.getModel(), packageName);

            } catch (Exception expected) {

            }
        }
    }
}

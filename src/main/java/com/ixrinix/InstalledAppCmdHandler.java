/*
 * Event callback for cmdinstalledapp: commands, acted on only while logged in. After stripping
 * title tags, it refreshes the fragment's installed-apps view and saves the text after the prefix
 * through Setting.
 */
package com.ixrinix;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.control.EventPool;

class InstalledAppCmdHandler extends EventPool.EventCallback {
    final DecorTaskFragment fragment;
    
    InstalledAppCmdHandler(DecorTaskFragment taskFragment, EventPool pool) {
        pool.super();
        this.fragment = taskFragment;
    }

    @Override
    public void onEvent(EventPool.OperateEvent event) {
        String command = event.getData().toString();
        command = command.replace("<title>", "");
        command = command.replace("</title>", "");
        if ((command.startsWith("cmdinstalledapp:"))
                && (LoginActivity.isLoggedIn(this.fragment.context))
                && (command.length() > "cmdinstalledapp:".length() + 1)) {
            String apps = command
                    .substring("cmdinstalledapp:".length());
            this.fragment.installedAppsView.refresh();
            if (apps.length() <= 0)
                return;
            Setting.saveInstalledApps(this.fragment.context,apps);
        }
    }
}

/*
 * Event callback that turns a command string from the EventPool into an action on the owning
 * DecorTaskFragment. It strips any title tags, then matches the command by prefix in a fixed
 * order, and the first match wins. Depending on the prefix, it opens search, a URL or a theme,
 * checks for a new version, finishes a login, refreshes installed apps or shows charge. Other
 * recognised prefixes do nothing.
 */
package com.ixrinix;

import com.miraria.control.EventPool;
import com.miraria.mobiletool.LauncherUtils;

class FragmentLinkHandler extends EventPool.EventCallback {
    final DecorTaskFragment fragment;
    
    FragmentLinkHandler(DecorTaskFragment taskFragment, EventPool pool) {
        // pool.super() calls the constructor of the inner EventCallback class, binding this
        // callback to the given pool.
        pool.super();
        this.fragment = taskFragment;
    }

    @Override
    public void onEvent(EventPool.OperateEvent event) {
        String command = event.getData().toString();
        command = command.replace("<title>", "");
        command = command.replace("</title>", "");
        // Money and share commands fall through with no action, as do installedfont and delfont
        // further down.
        if ((!(command.startsWith("cmd:money:")))
                && (!command.startsWith("cmd:share"))) {
            if (command.startsWith("cmd:search")) {
                LauncherUtils.openSearch(this.fragment.context);
                return;
            } else if (command.startsWith("cmd:http://")) {
                LauncherUtils.openUrl(this.fragment.context, command, true);
                return;
            } else if (command.startsWith("cmd:noopen:http://")) {
                String url = command.replace("noopen:", "");
                LauncherUtils.openUrl(this.fragment.context, url, false);
                return;
            } else if (command.startsWith("cmd:chat:")) {
                return;
            } else if (command.startsWith("cmd:newversion:")) {
                LauncherUtils.checkNewVersion(this.fragment.context);
                return;
            } else if (command.startsWith("cmd:silentinstall:http://")) {
                String installUrl = command.replace("silentinstall:", "");
                LauncherUtils.openUrl(this.fragment.context, installUrl, false);
                return;
            } else if (command.startsWith("cmd:theme:")) {
                String theme = command.replace("cmd:theme:", "");
                LauncherUtils.applyTheme(this.fragment.context, theme);
                return;
            } else if (command.startsWith("cmd:wall:")) {
                return;
            } else if (command.startsWith("cmd:loginok:")) {
                DecorTaskFragment.processLoginOk(this.fragment,command.replace("cmd:loginok:", ""));
                return;
            } else if (command.startsWith("cmd:setfont:")) {
                return;
            } else if ((!(command.startsWith("cmd:installedfont:")))
                    && (!command.startsWith("cmd:delfont:"))) {
                if (command.startsWith("cmd:updateinstalledapp:")) {
                    this.fragment.updateInstalledApps();
                    return;
                } else if (command.startsWith("cmd:charge"))
                    this.fragment.showCharge();
            }
        }
    }
}

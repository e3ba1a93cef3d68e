/*
 * Checks for new themes and reposts itself on the service handler every three hours while
 * isCheckNewTheme is on (default true); otherwise it stops itself.
 */
package com.ixrinix;

class ThemeCheckTask implements Runnable {
    final NotifyService service;

    ThemeCheckTask(NotifyService service) {
        this.service = service;
    }

    public void run() {
        if (service.preferences.getBoolean("isCheckNewTheme", true)) {
            service.checkNewTheme();
            service.handler.postDelayed(this, 3 * 3600 * 1000);// 3小时执行一次
        } else {
            service.stopTask(service.themeCheckTask);
        }
    }
}

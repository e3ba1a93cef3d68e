/*
 * Self-rescheduling check: while message checks are enabled (default true) and the user is logged
 * in, it checks messages and reposts itself on the service handler every two hours; otherwise it
 * asks the service to stop it.
 */
package com.ixrinix;

import com.ixrinix.app.component.LoginActivity;

class MessageCheckTask implements Runnable {
    final NotifyService notifyService;

    MessageCheckTask(NotifyService service) {
        notifyService = service;
    }

    public void run() {
        if (notifyService.preferences.getBoolean("isCheckMessage", true) && LoginActivity.isLoggedIn(notifyService.getApplicationContext())) {
            notifyService.checkMessage();
            notifyService.handler.postDelayed(this, 2 * 3600 * 1000); // 2小时执行一次
        } else {
            notifyService.stopTask(notifyService.messageCheckTask);
        }
    }
}

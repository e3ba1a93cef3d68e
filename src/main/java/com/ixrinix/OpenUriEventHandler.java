/*
 * Closes the CommonOpenUri screen on every event it receives. It returns the event data as the
 * "res" extra only when that data contains "cmd:Success".
 */
package com.ixrinix;

import android.app.Activity;
import android.content.Intent;

import com.miraria.control.EventPool;

class OpenUriEventHandler extends EventPool.EventCallback {

    final CommonOpenUri activity;

    OpenUriEventHandler(CommonOpenUri activity, EventPool eventPool) {
        // EventCallback is an inner class of EventPool, so this qualified super call binds the
        // callback to the given pool.
        eventPool.super();
        this.activity = activity;
    }

    @Override
    public void onEvent(EventPool.OperateEvent operateEvent) {
        String res = operateEvent.getData().toString();
        if (res.contains("cmd:Success")) {
            Intent data = new Intent();
            data.putExtra("res", res);
            activity.setResult(Activity.RESULT_OK, data);
        }
        // Without a success marker no result is set, so the caller gets the Activity's default
        // result.
        activity.finish();
    }

}

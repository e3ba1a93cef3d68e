/*
 * Handler that ignores messages, so only runnables posted to it have effect.
 */
package com.velneno.download;

import android.os.Handler;
import android.os.Message;

class NoOpHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
    }
}

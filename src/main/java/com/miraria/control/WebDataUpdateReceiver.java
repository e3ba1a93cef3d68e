/*
 * When the intent's update key equals 0, the fragment reloads its keywords. Any other value,
 * including the -1 default for a missing extra, is ignored.
 */
package com.miraria.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WebDataUpdateReceiver extends BroadcastReceiver {

    final RecommendWebFragment fragment;

    WebDataUpdateReceiver(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int msgType = intent.getIntExtra("com.miraria.favorstyle.DataManager.DATA_UPDATE_KEY", -1);

        switch (msgType) {
        case 0:
            fragment.loadKeywords();
            break;
        default:
            break;
        }
    }
}

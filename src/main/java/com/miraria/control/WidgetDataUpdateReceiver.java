/*
 * Reloads the widget's keyword list when a data-update broadcast carries key value 0. Other
 * values, and a missing extra that reads as -1, are ignored.
 */
package com.miraria.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WidgetDataUpdateReceiver extends BroadcastReceiver {

    final RecommendWidgetController widget;

    WidgetDataUpdateReceiver(RecommendWidgetController widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int msgType = intent.getIntExtra("com.miraria.favorstyle.DataManager.DATA_UPDATE_KEY", -1);
        switch (msgType) {
        case 0:
            widget.refreshKeywords();
            break;
        default:
            break;
        }
    }
}

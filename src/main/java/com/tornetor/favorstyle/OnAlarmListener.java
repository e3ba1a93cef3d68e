/*
 * Callback interface whose single method receives an Alarm instance.
 */
package com.tornetor.favorstyle;

interface OnAlarmListener {
    void onAlarm(Alarm alarm);
}

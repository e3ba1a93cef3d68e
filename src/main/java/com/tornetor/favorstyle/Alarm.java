/*
 * Ties a DelayedTask to an optional listener: scheduling and cancelling go straight to the task,
 * and its expiry is passed on.
 */
package com.tornetor.favorstyle;

/**
 * A timer that tells its OnAlarmListener once the time set has passed: setting it again moves
 * that time, cancelling it keeps the listener from being told. It runs on a DelayedTask.
 */
class Alarm implements ExpiryListener {
    private final DelayedTask task = new DelayedTask();
    private OnAlarmListener listener;

    Alarm() {
        // Registers itself as the task's callback so that onExpired runs when the time passes.
        task.setCallback(this);
    }

    void setOnAlarmListener(OnAlarmListener listener) {
        this.listener = listener;
    }

    /** Goes off millis from now. */
    void setAlarm(long millis) {
        task.schedule(millis);
    }

    void cancelAlarm() {
        task.cancel();
    }

    @Override
    public void onExpired(DelayedTask expired) {
        // With no listener set, the expiry is dropped. The listener may still be set after the
        // alarm is scheduled.
        if (listener != null) {
            listener.onAlarm(this);
        }
    }
}

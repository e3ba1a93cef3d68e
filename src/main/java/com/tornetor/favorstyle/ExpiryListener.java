/*
 * Single-method callback that a DelayedTask invokes, passing itself, when it fires.
 */
package com.tornetor.favorstyle;

/**
 * Callback fired when a DelayedTask goes off; receives the task that fired.
 */
interface ExpiryListener {
    void onExpired(DelayedTask task);
}

/*
 * Runnable that terminates the process with exit status 0.
 */
package com.miraria.mobiletool;

class ExitRunnable implements Runnable {
    @Override
    public void run() {
        System.exit(0);
    }
}

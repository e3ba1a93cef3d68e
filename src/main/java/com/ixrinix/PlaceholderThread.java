/*
 * Thread subclass whose run does nothing, so starting it only creates and ends a thread.
 */
package com.ixrinix;

class PlaceholderThread extends Thread {
    final DecorTaskFragment fragment;
    
    PlaceholderThread(DecorTaskFragment taskFragment) {
        this.fragment = taskFragment;
    }

    @Override
    public void run() {
    }
}

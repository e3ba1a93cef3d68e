/*
 * Background thread that clears the app, cache, download and temp directories. It then posts
 * message 0 to the fragment's clearHandler so the main thread can finish.
 */
package com.ixrinix;

class ClearDataThread extends Thread {
    final ClearDataClickListener owner;

    ClearDataThread(ClearDataClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        com.miraria.mobiletool.Setting.clearData(owner.fragment.context, Setting.appDir, Setting.cacheDir,
                Setting.downloadDir, Setting.tempDir);
        owner.fragment.clearHandler.sendEmptyMessage(0);
    }
}

/*
 * Runs loadAll off the main thread and posts the list as message 1, which DownloadHandler copies
 * into the window's list.
 */
package com.velneno.download;

import java.util.List;

/** Reads the download table off the main thread and hands the rows to the window's handler. */
class LoadtasksThread extends Thread {
	final DownloadWnd activity;

	LoadtasksThread(DownloadWnd activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<DownloadInfo> list = activity.records.loadAll();
		activity.handler.obtainMessage(1, list).sendToTarget();
	}
}

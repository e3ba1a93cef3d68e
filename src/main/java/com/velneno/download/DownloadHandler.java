/*
 * Runs on the main looper, so results from the service connection and from LoadtasksThread change
 * the window's list, adapter and buttons on the UI thread.
 */
package com.velneno.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * The download window's handler: message 0 = the service is bound (DownloadServiceConnection),
 * message 1 = the rows are read from the table (LoadtasksThread, obj = the list).
 */
class DownloadHandler extends Handler {
	final DownloadWnd activity;

	DownloadHandler(DownloadWnd activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.adapter.setService(activity.service);
		} else if (msg.what == 1) {
			activity.tasks.clear();
			activity.tasks.addAll((List<DownloadInfo>) msg.obj);
			activity.adapter.notifyDataSetChanged();
			activity.updateButtonState();
			activity.updateEmptyView();
		}
		// Reached for every message, whatever its what, after the branch for it.
		activity.resumeUnfinished();
	}
}

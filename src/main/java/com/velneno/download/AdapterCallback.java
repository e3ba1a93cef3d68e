/*
 * Passes a task-ended signal from the list to its DownloadWnd, refreshing the buttons before the
 * empty view.
 */
package com.velneno.download;

/** The list tells the window that a task ended, so the window updates its empty view and buttons. */
class AdapterCallback {
	final DownloadWnd activity;

	AdapterCallback(DownloadWnd activity) {
		this.activity = activity;
	}

	void onTaskChanged() {
		activity.updateButtonState();
		activity.updateEmptyView();
	}
}

/*
 * Adds no behaviour; the null context given to the parent is the whole difference.
 */
package com.velneno.download;

/**
 * The transfer DownloadTask.pause starts (and pauses at once) for a task that had none, so that a
 * later resume continues it: reports like DownloadRequestCallback, without toasts.
 */
class PauseRequestCallback extends DownloadRequestCallback {
	PauseRequestCallback(DownloadTask task) {
		super(task, null);
	}
}

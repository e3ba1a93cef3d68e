/*
 * Adds no behaviour of its own; only the null context sets it apart from DownloadRequestCallback.
 */
package com.velneno.download;

/**
 * The transfer DownloadTask.resume starts when its old one cannot resume: it continues the temp
 * file and reports like DownloadRequestCallback, without toasts.
 */
class ResumeRequestCallback extends DownloadRequestCallback {
	ResumeRequestCallback(DownloadTask task) {
		super(task, null);
	}
}

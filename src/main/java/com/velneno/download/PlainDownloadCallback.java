/*
 * Filters the service's listener events by URL. Each of the three callbacks forwards only when a
 * listener was given, the reported URL is non-null and it equals the URL fixed at construction.
 * Events for other downloads, and all events when the listener is null, are dropped.
 */
package com.velneno.download;

/** Passes the service's events about one URL on to the caller's listener (no dialog, no window). */
class PlainDownloadCallback implements DownloadTask.DownloadListener2 {
	final PlainDownloadServiceConnection parent;
	private final String url;
	private final DownloadTask.DownloadListener2 listener;

	PlainDownloadCallback(PlainDownloadServiceConnection parent, String url,
			DownloadTask.DownloadListener2 listener) {
		this.parent = parent;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void onStart(String urlString, String path) {
		// The reported URL is tested for null first, so a null from the service is dropped rather
		// than compared.
		if (listener != null && urlString != null && urlString.equals(url)) {
			listener.onStart(urlString, path);
		}
	}

	@Override
	public void onStatusChanged(String urlString, String path, String status) {
		if (listener != null && urlString != null && urlString.equals(url)) {
			listener.onStatusChanged(urlString, path, status);
		}
	}

	@Override
	public void onProgress(String urlString, String downloaded, String total, int percent) {
		if (listener != null && urlString != null && urlString.equals(url)) {
			listener.onProgress(urlString, downloaded, total, percent);
		}
	}
}

/*
 * Runs the download queue as an Android service. addTask turns a start request into a DownloadInfo
 * record in the static tasks map and a DownloadTask in downloads, then starts it, holds it paused
 * or queues its URL in waiting. Status changes go through changeStatus, which updates the record,
 * then the download table, then every listener. Each task's TaskListener reports progress and end
 * events back to the service. pauseTask, a pause or failure event, and onStart all call
 * startNextTask, so a freed slot is filled. The running count is derived from the stored statuses;
 * no separate counter is kept.
 */
package com.velneno.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;

import com.miraria.mobiletool.AppListManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The download queue. Started with the extras url, type, status ("-1" queue it, "3" hold it
 * paused, else start it) and isShowWnd (the task may show dialogs and toasts); bound by the
 * download window and DownloadUtil. At most three downloads run at once, the others wait and start
 * in turn when one finishes, fails or is paused. Every change of a task is written to the download
 * table and told to the listeners: onStatusChanged(url, path, status) ("completely" when done),
 * onProgress(url, downloaded, total, percent), and onStart(url, path) once the file is saved.
 */
public class DownLoadService extends Service {
	/**
	 * canStartDownload compares this against the number of unfinished tasks whose status is
	 * downloading.
	 */
	static final int MAX_RUNNING = 3;

	/** Every task of this run by URL (finished ones stay, so their status can be asked). */
	public static Map<String, DownloadInfo> tasks = new HashMap<String, DownloadInfo>();

	/** The unfinished tasks (running, paused or waiting) in the order they came. */
	private final Map<String, DownloadTask> downloads = new LinkedHashMap<String, DownloadTask>();
	/**
	 * URLs in queue order; startNextTask always takes from the front.
	 */
	private final List<String> waiting = new ArrayList<String>();
	/**
	 * Each listener is held at most once; addListener skips duplicates.
	 */
	private final List<DownloadTask.DownloadListener2> listeners = new ArrayList<DownloadTask.DownloadListener2>();
	private final DownloadBinder binder = new DownloadBinder();
	/**
	 * Created in onCreate, which Android calls before onStartCommand or onBind.
	 */
	private DownloadDatabase records;
	private String currentUrl;

	public class DownloadBinder extends Binder {
		public DownLoadService getService() {
			return DownLoadService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		records = new DownloadDatabase(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing url is ignored.
		if (intent != null && intent.getStringExtra("url") != null) {
			addTask(intent.getStringExtra("url"), intent.getStringExtra("type"),
					intent.getStringExtra("status"), intent.getBooleanExtra("isShowWnd", false));
		}
		// START_NOT_STICKY: if the process is killed, Android does not recreate the service only
		// to deliver a null intent.
		return START_NOT_STICKY;
	}

	private void addTask(String url, String type, String status, boolean showMessages) {
		// A repeat request for an unfinished URL only has an effect when that task is paused. A
		// paused request leaves it paused, a waiting request or a full set of running tasks queues
		// it, and any other request resumes it.
		if (downloads.containsKey(url)) {
			DownloadInfo info = tasks.get(url);
			if (DownloadTask.STATUS_PAUSED.equals(info.getStatus()) && !DownloadTask.STATUS_PAUSED.equals(status)) {
				if (DownloadTask.STATUS_WAITING.equals(status) || !canStartDownload()) {
					setWaiting(url, true);
				} else {
					resumeTask(url);
				}
			}
			return;
		}
		// A null type becomes empty, so that split and buildSavePath always receive a string.
		if (type == null) {
			type = "";
		}
		DownloadInfo info = new DownloadInfo();
		info.setUrl(url);
		info.setType(type);
		info.setPath(DownloadUtil.buildSavePath(this, url, type));
		// Text after a '|' in type is the display name, so "x|Notes" names the task Notes; without
		// it, the file name of the save path is used.
		String[] parts = type.split("\\|");
		info.setName(parts.length > 1 ? parts[1] : new File(info.getPath()).getName());
		info.setProgress(0);
		info.setSizeText("0MB");
		DownloadTask task = new DownloadTask(this, url, type, showMessages);
		task.setListener(new TaskListener(info));
		// A paused request registers the task but neither queues it nor starts it.
		if (DownloadTask.STATUS_PAUSED.equals(status)) {
			info.setStatus(DownloadTask.STATUS_PAUSED);
		} else if (DownloadTask.STATUS_WAITING.equals(status) || !canStartDownload()) {
			info.setStatus(DownloadTask.STATUS_WAITING);
			if (!waiting.contains(url)) {
				waiting.add(url);
			}
		} else {
			info.setStatus(DownloadTask.STATUS_DOWNLOADING);
		}
		// Both maps are filled before the row is saved and the listeners are told, so a listener
		// that calls hasTask or reads tasks already sees the new task.
		tasks.put(url, info);
		downloads.put(url, task);
		records.saveDownload(info);
		dispatchStatus(url, info.getPath(), info.getStatus());
		if (DownloadTask.STATUS_DOWNLOADING.equals(info.getStatus())) {
			currentUrl = url;
			task.start();
		}
	}

	/** Starts a task, or continues it when it ran before. */
	private void run(DownloadTask task) {
		if (task.isRunning()) {
			task.resume();
		} else {
			task.start();
		}
	}

	private void changeStatus(String url, String status) {
		// URLs with no record, such as removed tasks, are skipped without touching the table.
		DownloadInfo info = tasks.get(url);
		if (info != null) {
			info.setStatus(status);
			records.updateStatus(url, status);
			dispatchStatus(url, info.getPath(), status);
		}
	}

	public void addListener(DownloadTask.DownloadListener2 listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** The download window is gone: its listeners are dropped. */
	public void detachWindow() {
		// Iterates over a copy so that removing from listeners inside the loop does not throw
		// ConcurrentModificationException.
		for (DownloadTask.DownloadListener2 listener : new ArrayList<DownloadTask.DownloadListener2>(listeners)) {
			if (listener instanceof DownloadAdapter) {
				listeners.remove(listener);
			}
		}
	}

	public boolean canStartDownload() {
		return getRunningCount() < MAX_RUNNING;
	}

	/** The URL of the task started last (null once it ended). */
	public String getCurrentUrl() {
		return currentUrl;
	}

	public int getRunningCount() {
		int count = 0;
		// Counts by status, so a task set to paused or waiting frees its slot at once.
		for (String url : downloads.keySet()) {
			DownloadInfo info = tasks.get(url);
			if (info != null && DownloadTask.STATUS_DOWNLOADING.equals(info.getStatus())) {
				count++;
			}
		}
		return count;
	}

	/** How many tasks are not finished: running, paused or waiting. */
	public int getTaskCount() {
		return downloads.size();
	}

	public boolean hasTask(String url) {
		return downloads.containsKey(url);
	}

	public void pauseTask(String url) {
		DownloadTask task = downloads.get(url);
		if (task == null) {
			return;
		}
		// The URL is taken off the queue first, so startNextTask below cannot restart the task
		// that was just paused.
		waiting.remove(url);
		task.pause();
		changeStatus(url, DownloadTask.STATUS_PAUSED);
		// The freed slot goes to the oldest waiting task.
		startNextTask();
	}

	public void resumeTask(String url) {
		DownloadTask task = downloads.get(url);
		if (task == null) {
			return;
		}
		// Dropped from the queue so that startNextTask will not run the task a second time.
		waiting.remove(url);
		changeStatus(url, DownloadTask.STATUS_DOWNLOADING);
		currentUrl = url;
		run(task);
	}

	/** Stops and forgets a task and its partial file; its row stays for the caller to delete. */
	public void removeTask(String url) {
		// The task is removed from tasks before it is cancelled, so any status event it sends
		// afterwards finds no record, and changeStatus skips it.
		DownloadTask task = downloads.remove(url);
		waiting.remove(url);
		tasks.remove(url);
		if (url.equals(currentUrl)) {
			currentUrl = null;
		}
		if (task != null) {
			task.cancel();
			new File(task.getTempPath()).delete();
		}
	}

	/** Puts a task in the queue (stopping it if it runs), or takes it out. */
	public void setWaiting(String url, boolean wait) {
		// With wait false, the URL is only dropped from the queue, and the status stays as it was.
		if (!wait) {
			waiting.remove(url);
			return;
		}
		if (!waiting.contains(url)) {
			waiting.add(url);
		}
		DownloadInfo info = tasks.get(url);
		DownloadTask task = downloads.get(url);
		// The status becomes waiting even when the task was paused; only a running task is paused
		// first.
		if (info != null && task != null) {
			if (DownloadTask.STATUS_DOWNLOADING.equals(info.getStatus())) {
				task.pause();
			}
			changeStatus(url, DownloadTask.STATUS_WAITING);
		}
	}

	/** Starts waiting tasks, first come first, while fewer than three run. */
	public void startNextTask() {
		// Each start raises the running count, so the loop stops when three tasks run or the queue
		// is empty; e.g. with one task running and four waiting, two start and two stay queued.
		while (canStartDownload() && !waiting.isEmpty()) {
			String url = waiting.remove(0);
			DownloadTask task = downloads.get(url);
			// URLs whose task was removed are dropped from the queue without starting anything.
			if (task != null) {
				changeStatus(url, DownloadTask.STATUS_DOWNLOADING);
				currentUrl = url;
				run(task);
			}
		}
	}

	private void dispatchStatus(String url, String path, String status) {
		// The loop runs over a copy, so a listener that adds or removes listeners during its
		// callback does not break the iteration.
		for (DownloadTask.DownloadListener2 listener : new ArrayList<DownloadTask.DownloadListener2>(listeners)) {
			listener.onStatusChanged(url, path, status);
		}
	}

	/** The package name of the apk at path, or null when it is none. */
	public static String findFile(Context context, String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		// Flags of 0 are enough, because only the package name is read.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? null : info.packageName;
	}

	/** Keeps a task's row and the listeners up to date. */
	class TaskListener implements DownloadTask.DownloadListener2 {
		private final DownloadInfo info;

		TaskListener(DownloadInfo info) {
			this.info = info;
		}

		@Override
		public void onProgress(String url, String downloaded, String total, int percent) {
			// The record changes in memory only; progress is never written to the table here.
			info.setProgress(percent);
			info.setSizeText(downloaded);
			info.setTotalSize(total);
			for (DownloadTask.DownloadListener2 listener : new ArrayList<DownloadTask.DownloadListener2>(listeners)) {
				listener.onProgress(url, downloaded, total, percent);
			}
		}

		@Override
		public void onStatusChanged(String url, String path, String status) {
			// For a finished download, the record gets the file details and full progress. Its
			// status becomes "1" when the apk's package is installed and "0" otherwise, and the
			// whole row is rewritten. Listeners receive "completely" rather than the stored
			// status.
			if ("completely".equals(status)) {
				DownloadUtil.fillFileInfo(DownLoadService.this, path, info);
				info.setProgress(100);
				String pkg = findFile(DownLoadService.this, path);
				if (pkg != null && AppListManager.isPackageInstalled(DownLoadService.this, pkg)) {
					info.setPkg(pkg);
					info.setStatus("1");
				} else {
					info.setStatus("0");
				}
				records.updateInfo(url, info);
				dispatchStatus(url, path, status);
			} else {
				// Paused or failed: the row keeps the status and the next waiting task starts.
				changeStatus(url, status);
				startNextTask();
			}
		}

		@Override
		public void onStart(String url, String path) {
			// Leaving downloads takes the task out of getRunningCount, so startNextTask below can
			// use the freed slot.
			downloads.remove(url);
			waiting.remove(url);
			if (url.equals(currentUrl)) {
				currentUrl = null;
			}
			startNextTask();
			for (DownloadTask.DownloadListener2 listener : new ArrayList<DownloadTask.DownloadListener2>(listeners)) {
				listener.onStart(url, path);
			}
			// Nothing is left to wait for: the listeners of the callers' downloads are done.
			if (downloads.isEmpty()) {
				for (DownloadTask.DownloadListener2 listener : new ArrayList<DownloadTask.DownloadListener2>(listeners)) {
					// Only listeners other than DownloadAdapter are dropped here; the window's
					// adapter stays until detachWindow removes it.
					if (!(listener instanceof DownloadAdapter)) {
						listeners.remove(listener);
					}
				}
			}
		}
	}
}

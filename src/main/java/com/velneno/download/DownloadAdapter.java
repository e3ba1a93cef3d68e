/*
 * Feeds the download list from a list of DownloadInfo and keeps each visible row current. getView
 * and updateTask both draw through bind, which turns a task's status, sizes and progress into the
 * row's widgets. Once a DownLoadService is set, the adapter listens to it. Its callbacks update
 * the task's status, redraw the task's row, and forward the event to the PositionProgressListener
 * that getView last made for that URL. The list is read live on every call, so changes to it show
 * only after notifyDataSetChanged.
 */
package com.velneno.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miraria.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the download window: name, size, status and a round progress, with a check box in edit
 * mode. Once bound to the service it listens to it and hands each task's events to the
 * PositionProgressListener of that task's row.
 */
public class DownloadAdapter extends BaseAdapter implements DownloadTask.DownloadListener2 {
	final Context context;
	private final List<DownloadInfo> tasks;
	private final AdapterCallback callback;
	DownLoadService service;
	final ListView listView;
	private boolean editMode;
	/**
	 * Holds one listener per task URL, replaced each time getView binds that URL's row, so it
	 * carries the position of the latest binding. URLs whose rows were never drawn have no entry.
	 */
	private final Map<String, DownloadTask.DownloadListener2> rowListeners = new HashMap<String, DownloadTask.DownloadListener2>();

	public DownloadAdapter(DownloadWnd context, List<DownloadInfo> tasks, AdapterCallback callback,
			DownLoadService service, ListView listView) {
		this.context = context;
		this.tasks = tasks;
		this.callback = callback;
		this.listView = listView;
		// The service may still be null here; DownloadHandler calls setService again once the
		// service is bound.
		setService(service);
	}

	/**
	 * Each non-null service given here gets this adapter added as a listener; a null only clears
	 * the field.
	 */
	void setService(DownLoadService service) {
		this.service = service;
		if (service != null) {
			service.addListener(this);
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Redrawing every row is what shows or hides the check marks, since bind reads editMode.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; bind then sets every widget, so nothing of its
			// former task stays visible.
			convertView = LayoutInflater.from(context).inflate(R.layout.download_list_item, parent, false);
		}
		DownloadInfo info = tasks.get(position);
		// Made before bind, so the service's events for this URL reach a listener that carries the
		// current position.
		rowListeners.put(info.getUrl(), new PositionProgressListener(this, info, position));
		bind(convertView, info);
		return convertView;
	}

	private void bind(View view, DownloadInfo info) {
		ImageView check = (ImageView) view.findViewById(R.id.check);
		check.setVisibility(editMode ? View.VISIBLE : View.GONE);
		check.setImageResource(info.isChecked() ? R.drawable.bg_selected : R.drawable.bg_unselected);
		((TextView) view.findViewById(R.id.download_name)).setText(info.getName());
		String size;
		// A finished task shows its stored size. Otherwise the row shows the downloaded text alone
		// while the total is still empty, else both joined by a slash, as "<downloaded>/<total>".
		if (info.isCompleted()) {
			size = info.getSize();
		} else if (TextUtils.isEmpty(info.getTotalSize())) {
			size = info.getSizeText();
		} else {
			size = info.getSizeText() + "/" + info.getTotalSize();
		}
		((TextView) view.findViewById(R.id.download_size)).setText(size == null ? "" : size);
		// After the status text, the ring is drawn at 100 for a finished task, whatever progress
		// it last stored.
		int status;
		// Statuses not named below, including "0" and null, fall through to the done text.
		if (DownloadTask.STATUS_DOWNLOADING.equals(info.getStatus())) {
			status = R.string.downloading;
		} else if (DownloadTask.STATUS_PAUSED.equals(info.getStatus())) {
			status = R.string.download_status_paused;
		} else if (DownloadTask.STATUS_WAITING.equals(info.getStatus())) {
			status = R.string.download_status_waiting;
		} else if ("1".equals(info.getStatus())) {
			status = R.string.download_status_installed;
		} else {
			status = R.string.download_status_done;
		}
		((TextView) view.findViewById(R.id.download_status)).setText(status);
		((RoundProgressBar) view.findViewById(R.id.download_progress))
				.setProgress(info.isCompleted() ? 100 : info.getProgress());
	}

	/**
	 * Linear scan that returns the index of the first task with this URL, or -1 when none matches.
	 */
	private int indexOf(String url) {
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.get(i).getUrl().equals(url)) {
				return i;
			}
		}
		return -1;
	}

	/** Draws a task's row again if it is on screen. */
	public void updateTask(DownloadInfo info) {
		int index = indexOf(info.getUrl());
		if (index < 0) {
			return;
		}
		// Turns the list index into a child index: with task 7 and first visible position 5, the
		// row is child 2. Rows above or below the screen give null and are drawn later by getView.
		View child = listView.getChildAt(index - listView.getFirstVisiblePosition());
		if (child != null) {
			bind(child, tasks.get(index));
		}
	}

	/** Sets a task's status (null keeps it) and draws its row again. */
	public void updateStatus(String url, String status) {
		int index = indexOf(url);
		if (index < 0) {
			return;
		}
		DownloadInfo info = tasks.get(index);
		if (status != null) {
			info.setStatus(status);
		}
		updateTask(info);
	}

	@Override
	public void onStart(String url, String path) {
		// Events go first to the row's own listener. A task whose row was never drawn instead has
		// its status copied from the service's task table and its row redrawn if visible.
		DownloadTask.DownloadListener2 row = rowListeners.get(url);
		DownloadInfo done = DownLoadService.tasks.get(url);
		if (row != null) {
			row.onStart(url, path);
		} else if (done != null) {
			updateStatus(url, done.getStatus());
		}
		// Runs on every start, whichever branch was taken.
		callback.onTaskChanged();
	}

	@Override
	public void onStatusChanged(String url, String path, String status) {
		// The "completely" report is not written into the task's status; DownloadRequestCallback
		// follows it at once with onStart.
		if (!"completely".equals(status)) {
			updateStatus(url, status);
		}
		DownloadTask.DownloadListener2 row = rowListeners.get(url);
		if (row != null) {
			row.onStatusChanged(url, path, status);
		}
	}

	@Override
	public void onProgress(String url, String downloaded, String total, int percent) {
		// Progress goes only to a row listener; nothing is stored in the DownloadInfo here.
		DownloadTask.DownloadListener2 row = rowListeners.get(url);
		if (row != null) {
			row.onProgress(url, downloaded, total, percent);
		}
	}
}

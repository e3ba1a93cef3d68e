/*
 * Searches locally for a keyword in two ways: the installed-app table is filtered by a
 * case-insensitive label match, and startFileSearch starts a LocalFileScanThread on the external
 * storage root while searchDirectory walks a tree, posting progress hints and matching files to a
 * handler. The walk stops cooperatively through stopRequested, which the 50-match cap, the
 * stop-progress dialog and onDestroy all set, and which is checked before each directory entry.
 * While searching is true, new searches and tab switches bring up a stop-confirm dialog instead.
 */
package com.miraria.control;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.mobiletool.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecommendLocalFragment extends RecommendBaseFragment {

	ListView appListView;
	ListView fileListView;

	TextView hintView;

	NoSortHashtable appTable;
	/**
	 * Filtered view of appTable that backs AppAdapter; cleared and refilled on each filterApps
	 * call.
	 */
	ArrayList<AppListManager.AppInfo> matchedApps = new ArrayList<AppListManager.AppInfo>();
	AppAdapter appAdapter;

	List<FileItem> files = new ArrayList<FileItem>();
	FileAdapter fileAdapter;

	Handler handler;

	/**
	 * Shared with the handler: searchDirectory writes the latest progress or summary line here
	 * before posting message 0.
	 */
	String hintText = "";
	String keyword = "";
	int foundCount = 0;

	/**
	 * Cooperative cancel flag: stays true until startFileSearch clears it, and is set again by
	 * showStopProgress, onDestroy or the 50-match cap.
	 */
	private boolean stopRequested = true;
	boolean searching = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fos_recom_local, null);
		appListView = (ListView) view.findViewById(R.id.listapp);
		fileListView = (ListView) view.findViewById(R.id.listfile);
		hintView = (TextView) view.findViewById(R.id.filehint);

		bindRoot(view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initLists();
	}

	private void initLists() {

		// 添加匹配app列表
		appTable = AppListManager.loadAppList(context);

		appAdapter = new AppAdapter();
		appListView.setAdapter(appAdapter);

		fileAdapter = new FileAdapter();
		fileListView.setAdapter(fileAdapter);

		appListView.setOnItemClickListener(new LocalAppItemClickListener(this));
		fileListView.setOnItemClickListener(new LocalFileItemClickListener(this));
	}

	/**
	 * A null keyword returns early and keeps the previous matches; an empty one matches every
	 * labelled app, because contains("") is true.
	 */
	void filterApps(String keyword) {

		if (keyword == null)
			return;

		if (matchedApps != null)
			matchedApps.clear();

		if (appTable != null) {
			for (int i = 0; i < appTable.size(); i++) {
				if (appTable.get(i) == null)
					continue;

				AppListManager.AppInfo item = (AppListManager.AppInfo) appTable.get(i);
				if (item == null || item.label == null)
					continue;

				// Both sides are trimmed and lower-cased in the default locale, so keyword " map"
				// matches label "Street Maps".
				if (item.label.trim().toLowerCase(Locale.getDefault())
						.contains(keyword.trim().toLowerCase(Locale.getDefault())))
					matchedApps.add(item);
			}
		}

		updateAppHint();

		if (appAdapter != null)
			appAdapter.notifyDataSetChanged();
	}

	void updateAppHint() {

		if (appListView == null)
			return;

		// With no matches the app list is hidden and a fixed hint is shown in its place.
		if (matchedApps.size() == 0) {
			// 显示无匹配结果
			aq.id(R.id.apphint).visible();
			aq.id(R.id.apphint).text(R.string.recom_local_apphint);

			appListView.setVisibility(View.GONE);
		} else {
			aq.id(R.id.apphint).gone();
			appListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean consumesBack() {
		return false;
	}

	@Override
	public void search(String url) {

		super.search(url);

		// A running scan is not restarted; the user is asked whether to stop it, and neither the
		// app filter nor the file search runs.
		if (searching) {
			showStopDialog();
			return;
		}

		// 过滤应用列表
		filterApps(url);

		// 开始文件搜索
		startFileSearch(url);
	}

	@Override
	public boolean interceptSwitch(int keyCount) {

		// Intercepts the switch whenever a search runs; the stop dialog appears only when keyCount
		// is positive.
		if (searching && keyCount > 0) {
			showStopDialog();
			return true;
		}

		return searching;
	}

	public void showStopDialog() {

		if (activity == null || resources == null)
			return;

		new MessageDialog(activity).setTitleText(activity.getString(R.string.Tips))
				.setMessageText(resources.getString(R.string.recom_local_search_stop_hint))
				.setConfirmButton(activity.getString(R.string.Confirm), new LocalDialogConfirmListener(this))
				.setCancelButton(activity.getString(R.string.Cancel), new LocalDialogCancelListener(this)).show();
	}

	void showStopProgress() {

		// Set first so the scan loop exits at its next entry while the dialog is up.
		stopRequested = true;

		ProgressDialog dialog = ProgressDialog.show(activity, activity.getString(R.string.Tips),
				resources.getString(R.string.recom_local_search_tostop_hint), true);
		// Non-cancelable, so Back cannot dismiss it; dismissal is left to code.
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		dialog.show();

		Handler _handler = new Handler();
		// The poll task gets the handler and the dialog and first runs after 1000 ms.
		_handler.postDelayed(new LocalProgressPollTask(this, _handler, dialog), 1000);
	}

	private void startFileSearch(String _keyword) {

		this.keyword = _keyword;

		boolean ok = true;
		String root = "";

		// 获取到SDCard路径
		if (Setting.hasSdCard()) {
			root = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			hintText = context.getString(R.string.recom_local_sdcard_none);
			ok = false;
		}

		// A null listing, for a missing or unreadable root, also aborts the search with its own
		// hint.
		File[] rootFile = new File(root).listFiles();
		if (rootFile == null) {
			hintText = context.getString(R.string.recom_local_file_none);
			ok = false;
		}

		if (!ok) {
			hintView.setText(hintText);
		} else {
			// Count and results are reset and the list hidden before the thread starts, so old
			// matches never mix with new ones.
			foundCount = 0;
			files.clear();

			// 及时显示更新
			updateFileListVisibility();

			// The flag is cleared and the handler created before the thread starts, because
			// searchDirectory checks the one and posts to the other.
			stopRequested = false;
			handler = new LocalFindHandler(this);

			LocalFileScanThread thread = new LocalFileScanThread(this, root);
			thread.start();
		}
	}

	void updateFileListVisibility() {

		if (files == null || fileListView == null)
			return;

		if (files.size() > 0) {
			if (fileListView.getVisibility() != View.VISIBLE)
				fileListView.setVisibility(View.VISIBLE);
		} else {
			if (fileListView.getVisibility() != View.GONE)
				fileListView.setVisibility(View.GONE);
		}
	}

	// 获取存储卡文件列表
	void searchDirectory(File f) {

		// Returns quietly for unreadable directories, whose listFiles gives null.
		File[] subFiles = f.listFiles();
		if (subFiles == null)
			return;

		for (File subFile : subFiles) {
			// On stop, posts a final summary hint and returns; each enclosing level hits the same
			// check at its next entry, so the whole recursion unwinds, including after the
			// 50-match break below.
			if (stopRequested) {
				hintText = String.format(context.getString(R.string.FindFilesRes), foundCount, keyword);
				handler.sendEmptyMessage(0);
				return;
			}

			// Hidden directories fall through to the else branch and are skipped there by the
			// isHidden test, as are hidden files.
			if (subFile.isDirectory() && !subFile.isHidden()) {
				searchDirectory(subFile);
			} else {
				// Any exception for one file, such as a null parent folder, is dropped and the
				// walk continues with the next entry.
				try {
					if (!subFile.isHidden()) {
						// Each visible file posts a progress hint naming its folder, so message 0
						// arrives once per file.
						hintText = context.getString(R.string.FindFileProcessTips) + subFile.getParentFile().getPath();
						handler.sendEmptyMessage(0);
						String fileName = subFile.getName().toLowerCase(Locale.getDefault());
						if (fileName.indexOf(keyword.toLowerCase(Locale.getDefault())) != -1) {
							foundCount++;

							hintText = String.format(context.getString(R.string.FindFilesRes), foundCount, keyword);
							handler.sendEmptyMessage(0);

							Message msg = new Message();
							msg.what = 1;

							FileItem fileItem = new FileItem();
							fileItem.path = subFile.getPath();
							// Name is the part after the last slash: "/storage/Music/song.mp3"
							// gives "song.mp3".
							fileItem.name = fileItem.path.substring(fileItem.path.lastIndexOf("/") + 1);
							msg.obj = fileItem;
							handler.sendMessage(msg);

							// 最多找到50个
							if (foundCount >= 50) {
								stopRequested = true;
								break;
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onDestroy() {

		// Makes a running scan stop at its next entry once the fragment is destroyed.
		stopRequested = true;

		super.onDestroy();
	}

	public class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			if (matchedApps != null)
				return matchedApps.size();

			return 0;
		}

		@Override
		public Object getItem(int position) {

			if (matchedApps != null)
				return matchedApps.get(position);

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated once and reused; the tag holds the view holder so later binds skip
			// findViewById.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.fos_recom_local_item, null);
				AppViewHolder holder = new AppViewHolder();
				holder.icon = (MyImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.setting_item_title);
				convertView.setTag(holder);
			}

			AppViewHolder holder = (AppViewHolder) convertView.getTag();
			AppListManager.AppInfo item = matchedApps.get(position);
			holder.title.setText(item.label);
			holder.icon.setImageDrawable(AppListManager.getAppIconDrawable(context, item));
			return convertView;
		}

		private class AppViewHolder {
			MyImageView icon;
			TextView title;
		}
	}

	/**
	 * Record of one match: full path plus a display name cut from it.
	 */
	public class FileItem {
		String path;
		String name;
	}

	public class FileAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			if (files != null)
				return files.size();

			return 0;
		}

		@Override
		public Object getItem(int position) {

			if (files != null)
				return files.get(position);

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.fos_recom_local_item, null);
				FileViewHolder holder = new FileViewHolder();
				holder.icon = (MyImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.setting_item_title);
				convertView.setTag(holder);
			}

			FileViewHolder holder = (FileViewHolder) convertView.getTag();
			FileItem item = files.get(position);
			holder.title.setText(item.name);
			holder.icon.setImageBitmap(Setting.getFileIcon(context, new File(item.path)));
			return convertView;
		}

		private class FileViewHolder {
			MyImageView icon;
			TextView title;
		}
	}
}

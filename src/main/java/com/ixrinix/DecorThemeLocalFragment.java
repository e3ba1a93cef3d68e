/*
 * Lists the local themes in a grid and applies or deletes them. onCreateView sets the two folders,
 * wires tap, long press and pull-down, registers a package-removal receiver and calls loadData.
 * loadData records the theme in use and runs LocalThemeLoadTask either now or later.
 * scanLocalThemes fills items in two passes, and openLocalTheme chooses how an entry is applied.
 * LocalThemeAdapter draws each entry with its zip preview, else its app icon, else the
 * placeholder.
 */
package com.ixrinix;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The local themes: the built-in default and the installed theme packages (found by
 * com.tornetor.util.DecorThemeLocalFragment), then the downloaded theme zips of themeFolder. A tap
 * applies one; a long press offers to delete it (not the default nor the theme in use). An
 * uninstalled theme package leaves the list by itself.
 */
public class DecorThemeLocalFragment extends BaseFragment {
	/**
	 * Filled by scanLocalThemes and shrunk by removeByPackage and by the delete dialog.
	 */
	ArrayList<LocalThemeItem> items = new ArrayList<LocalThemeItem>();
	PullToRefreshGridView loader;
	LocalThemeAdapter adapter;
	/** Folder of the downloaded theme zips (named package.zip). */
	String themeFolder;
	/** Folder of the previews taken out of the zips. */
	String dirPath;
	int placeholder = R.drawable.fos_dc_none;
	/**
	 * Package of the theme in use, refreshed by every loadData; getView compares each entry
	 * against it.
	 */
	String currentPackage = "";
	PackageChangeReceiver packageReceiver;

	/** One local theme; themePath is its zip, or null for the default and installed packages. */
	static class LocalThemeItem {
		String name;
		String packageName;
		String themePath;
	}

	/**
	 * Fills items with the default theme and the installed theme packages (by the helper of the
	 * home screen), then one entry a zip of themeFolder.
	 */
	static void scanLocalThemes(Context context, ArrayList<LocalThemeItem> items, String themeFolder) {
		// Cleared first, so a rescan replaces the list instead of adding duplicates.
		items.clear();
		NoSortHashtable homes = new NoSortHashtable();
		// The helper has the same simple name as this class, so it has to be named in full.
		com.tornetor.util.DecorThemeLocalFragment.getHomes(context, homes, "android");
		for (int i = 0; i < homes.size(); i++) {
			com.tornetor.util.DecorThemeLocalFragment.AppInfo app = homes.get(i);
			LocalThemeItem item = new LocalThemeItem();
			item.name = app.name;
			item.packageName = app.packageName;
			items.add(item);
		}
		File[] zips = new File(themeFolder).listFiles();
		// listFiles returns null when the folder is missing or is not a directory; the list then
		// holds only the installed entries.
		if (zips == null)
			return;
		// File order compares path names, so the downloaded zips follow the installed entries in
		// name order.
		java.util.Arrays.sort(zips);
		for (File zip : zips) {
			String name = zip.getName();
			if (!zip.isFile() || !name.toLowerCase().endsWith(".zip"))
				continue;
			LocalThemeItem item = new LocalThemeItem();
			// The extension check ignores case, and four characters are cut off: abc.zip and
			// abc.ZIP both give abc.
			item.packageName = name.substring(0, name.length() - 4);
			item.name = item.packageName;
			item.themePath = zip.getPath();
			items.add(item);
		}
	}

	/**
	 * Applies a local theme: a zip is unpacked and used; the default and installed packages go
	 * through the home screen's helper (with its confirmation when showDialog).
	 */
	static void openLocalTheme(Activity activity, String packageName, String themePath, boolean showDialog, boolean backPhone) {
		// A zip entry is handed to ActivityLauncher and the method returns; nothing below runs for
		// it.
		if (themePath != null) {
			ActivityLauncher.setThemePackage(packageName);
			ActivityLauncher.setThemeZipPath(themePath);
			ActivityLauncher.applyTheme(activity, packageName, packageName);
			return;
		}
		String className = packageName;
		// getLaunchIntentForPackage returns null for a package that has no launcher activity, and
		// className then stays the package name.
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null && launch.getComponent() != null)
			className = launch.getComponent().getClassName();
		com.tornetor.util.DecorThemeLocalFragment.applyTransTheme(activity, packageName, className, showDialog, backPhone);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		themeFolder = Setting.storagePath + "theme_res/rarfile/";
		dirPath = Setting.cacheDir + "theme_preview/";
		View view = inflater.inflate(R.layout.fos_decor_grid_page, container, false);
		loader = (PullToRefreshGridView) view.findViewById(R.id.decor_grid);
		loader.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		loader.getRefreshableView().setNumColumns(computeColumns(themeWidth));
		loader.setOnRefreshListener(new LocalThemePullListener(this));
		GridView grid = loader.getRefreshableView();
		grid.setOnItemClickListener(new LocalThemeItemClickListener(this));
		grid.setOnItemLongClickListener(new LocalThemeItemLongClickListener(this));
		packageReceiver = new PackageChangeReceiver(this);
		// Package broadcasts carry a package: URI, so the filter matches them only once the
		// package data scheme is added.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		context.registerReceiver(packageReceiver, filter);
		loadData(false);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView. Each created view registers a new receiver,
		// so each one must be unregistered here.
		context.unregisterReceiver(packageReceiver);
		super.onDestroyView();
	}

	/** Scans again; with later the scan waits for the next turn of the main loop. */
	void loadData(boolean later) {
		// Read before the scan, so the adapter's highlight reflects the theme in use at this
		// moment.
		currentPackage = com.tornetor.util.DecorThemeLocalFragment.getCurrentThemePath();
		LocalThemeLoadTask task = new LocalThemeLoadTask(this);
		// View.post runs the task on the main thread after what is already queued; otherwise the
		// task finishes before loadData returns.
		if (later)
			loader.post(task);
		else
			task.run();
	}

	void removeByPackage(String packageName) {
		// Walks backwards so that removing an entry does not shift the indexes still to be
		// visited. Every entry with that package is removed.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).packageName.equals(packageName))
				items.remove(i);
		}
	}

	/** Asks whether to delete the theme: a zip is deleted, an installed package is uninstalled. */
	void showItemMenu(final LocalThemeItem item) {
		new MessageDialog(context).setTitleText(getString(R.string.Alarm))
				.setMessageText(getString(R.string.decor_local_theme_del, item.name))
				.setIconId(R.drawable.icon_question)
				.setConfirmButton(getString(R.string.Confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A zip leaves the list at once. For a package the system uninstall screen
						// opens, and the list is left unchanged here.
						if (item.themePath != null) {
							new File(item.themePath).delete();
							items.remove(item);
							adapter.notifyDataSetChanged();
						} else {
							Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.packageName));
							startActivity(intent);
						}
					}
				})
				.setCancelButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	/** Picture and name of each local theme; the theme in use is marked. */
	class LocalThemeAdapter extends BaseAdapter {
		final Context context;
		final ArrayList<LocalThemeItem> themes;
		final String previewDir;
		final int placeholderId;

		LocalThemeAdapter(Context context, ArrayList<LocalThemeItem> themes, String previewDir, int placeholderId) {
			this.context = context;
			this.themes = themes;
			this.previewDir = previewDir;
			this.placeholderId = placeholderId;
		}

		@Override
		public int getCount() {
			return themes.size();
		}

		@Override
		public Object getItem(int position) {
			return themes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.fos_decor_local_item, parent, false);
			LocalThemeItem item = themes.get(position);
			((TextView) view.findViewById(R.id.local_name)).setText(item.name);
			ImageView image = (ImageView) view.findViewById(R.id.local_image);
			// Only zip entries have a preview. When there is none, the package name is looked up
			// as an installed app. For example, for foo.zip with no picture inside, the icon of
			// package foo is tried, and if no such app exists the placeholder is shown.
			Bitmap preview = item.themePath != null ? preview(item) : null;
			if (preview != null) {
				image.setImageBitmap(preview);
			} else {
				try {
					image.setImageDrawable(context.getPackageManager().getApplicationIcon(item.packageName));
				} catch (PackageManager.NameNotFoundException e) {
					image.setImageResource(placeholderId);
				}
			}
			// An opaque colour marks the theme in use; 0 (transparent) clears a mark that a
			// recycled view may still carry.
			view.setBackgroundColor(item.packageName.equals(currentPackage) ? 0xFF2E7D32 : 0);
			return view;
		}

		/** The zip's preview picture (else its first picture), kept as previewDir/package.img. */
		Bitmap preview(LocalThemeItem item) {
			// Cached by package name. Once the file is written it is reused and the zip is not
			// opened again, even if the zip is later replaced.
			File cached = new File(previewDir, item.packageName + ".img");
			if (!cached.isFile()) {
				try {
					ZipFile zip = new ZipFile(item.themePath);
					try {
						ZipEntry picture = null;
						Enumeration<? extends ZipEntry> entries = zip.entries();
						while (entries.hasMoreElements()) {
							ZipEntry entry = entries.nextElement();
							String name = entry.getName().toLowerCase();
							// The first picture is kept until one whose name contains preview
							// appears, and the last such one wins. For a.png, b_preview.jpg, c.png
							// the result is b_preview.jpg.
							if (!entry.isDirectory() && (name.endsWith(".jpg") || name.endsWith(".png"))
									&& (picture == null || name.contains("preview")))
								picture = entry;
						}
						if (picture == null)
							return null;
						// The preview folder may not exist yet; without it, FileOutputStream would
						// fail and the method would return null.
						cached.getParentFile().mkdirs();
						InputStream in = zip.getInputStream(picture);
						OutputStream out = new FileOutputStream(cached);
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;)
							out.write(buffer, 0, n);
						out.close();
						in.close();
					} finally {
						zip.close();
					}
				} catch (Exception e) {
					// Any failure, such as a zip that cannot be opened, gives null, and getView
					// then falls back to the icon or the placeholder.
					return null;
				}
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, which is one sixteenth of the pixels,
			// to keep the grid bitmaps small.
			options.inSampleSize = 4;
			return BitmapFactory.decodeFile(cached.getPath(), options);
		}
	}
}

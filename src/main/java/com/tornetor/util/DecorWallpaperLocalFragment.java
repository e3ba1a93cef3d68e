/*
 * Manages the launcher's local wallpaper choice. A picked image from the decor folder is copied
 * over a fixed bg_v.jpg, and its path is saved under the "DecorCurrentWallpaper" preference.
 * getCurrentWallpaperPath reads that back as a key. If no custom background is in use, it instead
 * reports whether a system live wallpaper is active. loadlist lists the decor folder, and go_Live
 * opens the system live-wallpaper chooser.
 */
package com.tornetor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miraria.mobiletool.FileUtils;
import com.miraria.mobiletool.Setting;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class DecorWallpaperLocalFragment {
	/**
	 * These are request codes for onActivityResult; go_Live passes CHOOSE_LIVE_WALLPAPER.
	 */
	public static int CHOOSE_WALLPAPER = 1;
	public static int CHOOSE_LIVE_WALLPAPER = 101;
	/**
	 * Of these fields, loadlist fills in only dirName.
	 */
	public static class DecorWallpaperInfo {
		public String dirName;

		public String parentDirName;

		public String downloadNum;

		public String photoName;

		public String sImageUrl;

		public String oImageUrl;
	}

	public static void setLocalWallpaper(Context context, String _wallpaperPath) {
		try {
			FileUtils fo = new FileUtils();
			// This is a substring test, so any path containing the decor folder path is copied,
			// and it overwrites the previous bg_v.jpg.
			if (_wallpaperPath.contains(Setting.decorWallpaperPath)) {
				File wallpaperPath = new File(_wallpaperPath);
				fo.copyFile(wallpaperPath, new File(Setting.wallpaperDir
						+ "bg_v.jpg"));
				Setting.putString(context, "DecorCurrentWallpaper",
						_wallpaperPath);
			} else if (_wallpaperPath.equals("mrbz")) {
				// Default wallpaper: drop the custom background copy
				File desktopWallpaperFile = new File(Setting.wallpaperDir
						+ "bg_v.jpg");
				if (desktopWallpaperFile.exists())
					desktopWallpaperFile.delete();
				Setting.putString(context, "DecorCurrentWallpaper", "mrbz");
			}
			// This runs even for a path that matches neither branch. A null path throws on
			// contains, and the exception is swallowed, so this call is skipped.
			Setting.setUseDefaultWallpaper(context, false);
		} catch (Exception e) {

		}
	}

	public static String getCurrentWallpaperPath(Context context) {
		if (!Setting.IsUseCustomBack) {
			boolean isDym = isDymWallpaper(context);
			if (isDym) {
				return "dtbz";
			} else
				return "bjxc";
		} else {
			String path = Setting.getString(context, "DecorCurrentWallpaper", "");
			// An empty stored value means nothing was chosen yet, so the same "mrbz" key that
			// setLocalWallpaper stores is returned.
			if (TextUtils.isEmpty(path))
				return "mrbz";
			else
				return path; 
		}
	}
	public static void go_Live(Activity activity) {
		try {
			Intent intent = new Intent();
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			activity.startActivityForResult(intent, CHOOSE_LIVE_WALLPAPER);
		} catch (Exception e) {

		}
	}

	public static void loadlist(Context mContext,
			ArrayList<DecorWallpaperInfo> localWallpaper) {
		localWallpaper.clear();
		File file = new File(Setting.decorWallpaperPath);
		// listFiles returns null when the folder is missing or is not a directory, so the list
		// stays empty; subfolders are listed too, in no guaranteed order.
		File files[] = file.listFiles();
		if (files != null) {
			DecorWallpaperInfo info;
			for (File fi : files) {
				info = new DecorWallpaperInfo();
				info.dirName = fi.getPath();
				localWallpaper.add(info);
			}
		}
	}

	/**
	 * Returns the same result as isDymWallpaper, since getWallpaperInfo gives null for a static
	 * image wallpaper.
	 */
	public static boolean isNeedchange(Context context) {
		WallpaperManager wm = WallpaperManager.getInstance(context);
		WallpaperInfo winfo = wm.getWallpaperInfo();
		if (winfo != null)
			return true;
		return false;
	}

	public static boolean isDymWallpaper(Context context) {
		WallpaperManager wall = WallpaperManager.getInstance(context);
		WallpaperInfo wallInfo = wall.getWallpaperInfo();
		// A live wallpaper is active when wallpaper info is present
		if (wallInfo != null) {
			return true;
		}
		return false;
	}
}

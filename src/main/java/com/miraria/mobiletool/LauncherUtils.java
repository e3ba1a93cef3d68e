/*
 * Collects static launcher actions that end in an intent, a download or a server request.
 * Downloads go through FileDownloader, and the listener attached to it decides what happens once
 * the file arrives: OpenFileHandler opens it, ThemeInstallCallback installs it as a theme. Every
 * intent started here carries NEW_TASK, since the context passed in need not be an Activity.
 */
package com.miraria.mobiletool;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.control.EventPool;
import com.miraria.control.FileDownloader;

/**
 * Launcher-wide actions started from web commands, dialogs and menus: downloads that open when
 * done, theme downloads, links, sharing, the version check and the screen lock.
 */
public class LauncherUtils {

	/** Server of the theme files, without the trailing "/". */
	public static String getResourceServer() {
		String url = Setting.serverUrl;
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	/** Downloads a file with a progress dialog titled {@code title}; when done it is opened (an apk installs). */
	public static void downloadApp(Context context, String title, String url) {
		FileDownloader downloader = new FileDownloader(context, url, title);
		// No reference to the downloader is kept; what follows the download is carried entirely by
		// the attached listener.
		downloader.setEventListener(new OpenFileHandler(new EventPool(), context));
	}

	/** Downloads the theme zip {@code themeName} from the resource server and makes it the current theme. */
	public static void applyTheme(Context context, String themeName) {
		// For themeName "blue" this is the server followed by "/theme_res/rarfile/blue.zip".
		String fileUrl = getResourceServer() + "/theme_res/rarfile/" + themeName + ".zip";
		FileDownloader downloader = new FileDownloader(context, fileUrl,
				context.getString(R.string.ex_app_downloading_apply));
		downloader.setEventListener(new ThemeInstallCallback(new EventPool(), context, themeName));
	}

	/**
	 * A link of a web command ("cmd:" prefix allowed): shown in the browser, or with
	 * {@code open} false fetched in the background and opened when done.
	 */
	public static void openUrl(Context context, String url, boolean open) {
		if (url.startsWith("cmd:")) {
			url = url.substring("cmd:".length());
		}
		if (open) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			// The background download runs with an empty dialog title.
			downloadApp(context, "", url);
		}
	}

	/** Opens the search center. */
	public static void openSearch(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), "com.miraria.control.NewSearchCenter");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Asks the server for the newest version (VersionCode, VersionMemo) and offers the update. */
	public static void checkNewVersion(Context context) {
		// The request carries no parameters and shows no progress dialog, so the check runs in the
		// background.
		NetworkUtils.request(context, Setting.serverUrl + "tools/GetVersion.aspx", null, XmlDom.class,
				false, false, new VersionCheckCallback(context, 0, true));
	}

	public static void share(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startChooser(context, intent, title);
	}

	public static void shareImage(Context context, Uri image, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, image);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startChooser(context, intent, title);
	}

	private static void startChooser(Context context, Intent intent, String title) {
		// The chooser is what gets NEW_TASK; the inner intent only describes what is shared.
		Intent chooser = Intent.createChooser(intent, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** The file path of a picked file: a file: URI as is, a content: URI through the media store. */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Only the DATA column is asked for; a provider without it makes getColumnIndexOrThrow
			// throw, which the catch turns into the fallback below.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the query fails, returns null or has no row; the cursor is closed in
		// finally either way.
		return uri.getPath();
	}

	/**
	 * Turns the screen off. Without the device-admin right to do so, the lock screen plugin is
	 * offered for download instead.
	 */
	public static void lockScreen(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		try {
			// lockNow throws SecurityException unless this app is an active device administrator,
			// and that case offers the plugin instead of failing.
			dpm.lockNow();
		} catch (SecurityException e) {
			new AlertDialog.Builder(context).setTitle(R.string.Tips)
					.setMessage(R.string.tools_lock_plugin_needed)
					.setPositiveButton(R.string.Confirm, new LockScreenDownloadListener(context))
					.setNegativeButton(R.string.Cancel, null).show();
		}
	}
}

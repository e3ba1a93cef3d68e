/*
 * Static helpers, called from several screens, that start activities and run theme, font, file,
 * link and payment steps, mostly behind a confirm dialog whose listener does the work. State is
 * shared through static fields: handleDownloadedFile or the setters must fill fileName and
 * filePath before launch or openFile(context, dir, name) read them, and setThemeZipPath and
 * setThemePackage arm applyTheme. A theme always goes through prepareThemeFile, then
 * loadThemeFile, then applyThemePackage, in that order. A theme download's options travel as one
 * "package|finish" string, built in confirmAction and split in finishThemeDownload.
 */
package com.ixrinix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.androidquery.util.XmlDom;
import com.ixrinix.DecorCenter;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.EventPool;
import com.miraria.control.FileDownloader;
import com.miraria.control.MessageDialog;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.ToastHelper;
import com.miraria.mobiletool.ZipUtils;
import com.tornetor.ScreenLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts screens and runs the decor center's "do it" steps: open a screen (asking for a login
 * first where needed), download and apply a theme, download and use a font, open files, links and
 * apps, and ask the server to sign a payment.
 */
public class ActivityLauncher {

	/** Listener of the payment-sign request. */
	public interface Callback {
		void onStart(String url);

		void onSuccess(Object result);

		void onFail(String message);

		void onError(String url);
	}

	/** Zip of the theme chosen for the next apply, and its package. */
	private static String themeZipPath = "";
	/**
	 * Read together with themeZipPath: applyTheme unpacks that zip only for this package.
	 */
	private static String themePackage = "";
	/** The file last downloaded (name without extension, full path). */
	private static String fileName = "";
	/**
	 * When empty, openFile(context, dir, name) falls back to dir + name; launch reads it with no
	 * fallback.
	 */
	private static String filePath = "";

	// ---------------------------------------------------------------- screens

	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Only an Activity can start a screen in its own task; any other context needs
		// FLAG_ACTIVITY_NEW_TASK or startActivity fails.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Asks the user to log in; the confirm button opens the login screen.
	 */
	private static void showLoginDialog(Context context) {
		new MessageDialog(context)
				.setTitleText(context.getString(R.string.Tips))
				.setMessageText(context.getString(R.string.account_need_login))
				.setIconId(R.drawable.icon_question)
				.setConfirmButton(context.getString(R.string.comm_login), new OpenLoginListener(context))
				.setCancelButton(context.getString(R.string.Cancel), new CancelDialogListener()).show();
	}

	// ---------------------------------------------------------------- themes

	/**
	 * Offers the download of a theme zip (needs a login). thirdParty is "package|…"; on confirm
	 * the zip is fetched and, once there, applied under typeName.
	 */
	public static void submitOrder(Context context, String thirdParty, String iconUrl, boolean finishActivity, String typeName) {
		// A user who is not logged in sees only the login prompt, and no download is offered.
		if (!LoginActivity.isLoggedIn(context)) {
			showLoginDialog(context);
			return;
		}
		// The boolean becomes "1" or "0" so it can later ride inside the "package|finish" string.
		new MessageDialog(context)
				.setTitleText(context.getString(R.string.Tips))
				.setMessageText(context.getString(R.string.account_theme_download, typeName))
				.setIconId(R.drawable.icon_question)
				.setConfirmButton(context.getString(R.string.Confirm),
						new ConfirmActionListener(context, thirdParty, iconUrl, typeName, finishActivity ? "1" : "0"))
				.setCancelButton(context.getString(R.string.Cancel), new CancelDialogListener2()).show();
	}

	/**
	 * The confirmed download of submitOrder: fetches the theme zip of the package in thirdParty
	 * (the part before "|"), counts the download, and applies the theme when it is there.
	 * finish "1" closes the calling screen once the theme is applied.
	 */
	public static void confirmAction(Context context, String thirdParty, String iconUrl, String typeName, String finish) {
		// split takes a regex, so the pipe is escaped; without a "|" the whole string is the
		// package, e.g. "abc|7" gives "abc".
		String pkg = thirdParty.split("\\|")[0];
		// The server URL and the local target share one relative path, e.g. package "abc" gives
		// "theme_res/rarfile/abc.zip" under serverUrl and "/theme_res/rarfile/abc.zip" under
		// storagePath.
		String url = Setting.serverUrl + "theme_res/rarfile/" + pkg + ".zip";
		String target = Setting.storagePath + "/theme_res/rarfile/" + pkg + ".zip";
		FileDownloader downloader = new FileDownloader(context, url, context.getString(R.string.account_theme_downloading), target);
		// The handler gets pkg + "|" + finish, e.g. "abc|1", which is the format
		// finishThemeDownload splits.
		downloader.setEventListener(new ApkDownloadHandler(new EventPool(), pkg, context, typeName, pkg + "|" + finish));
	}

	/**
	 * After a theme download: offers to apply it; arg is "package|finish".
	 */
	public static void finishThemeDownload(Context context, String title, String arg) {
		String[] parts = arg.split("\\|");
		// A missing second part means the screen stays open, e.g. "abc" alone gives false.
		boolean finish = parts.length > 1 && parts[1].equals("1");
		new MessageDialog(context)
				.setTitleText(context.getString(R.string.Tips))
				.setMessageText(context.getString(R.string.account_theme_apply, title))
				.setIconId(R.drawable.icon_question)
				.setConfirmButton(context.getString(R.string.Confirm), new ForwardActionListener(context, title, parts[0], finish))
				.setCancelButton(context.getString(R.string.Cancel), new CancelDialogListener3()).show();
	}

	/**
	 * Applies the downloaded theme: an APK theme is installed, a zip is unpacked and used. With
	 * finish the calling screen closes.
	 */
	public static void launch(Context context, String title, String pkg, boolean finish) {
		// The file comes from the static filePath, not from pkg, and the extension test ignores
		// case, so "X.APK" is installed too.
		if (filePath.toLowerCase().endsWith(".apk")) {
			installApk(context, filePath);
		} else {
			// The folder is emptied before unpacking so no files from the previous theme survive,
			// and the theme is saved and reloaded only after unpacking.
			prepareThemeFile(filePath);
			loadThemeFile(filePath);
			applyThemePackage(context, title, pkg);
		}
		// Only an Activity can be finished; any other context is left alone.
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/** A download has finished: it becomes the file the next steps work on. */
	public static void handleDownloadedFile(String path) {
		File file = new File(path);
		String name = file.getName();
		// A dot at index 0 does not count as an extension, e.g. "a.b.zip" gives "a.b" and ".cfg"
		// stays ".cfg".
		int dot = name.lastIndexOf('.');
		setFileName(dot > 0 ? name.substring(0, dot) : name);
		setFilePath(path);
	}

	/** Keeps the list of downloaded files (preference "DownloadedFiles", one path a line). */
	public static void recordDownloadedFile(String path) {
		Context context = Setting.getContext();
		String list = Setting.getString(context, "DownloadedFiles", "");
		for (String line : list.split("\n")) {
			// Paths are compared as whole lines, so a path already in the list is not stored
			// again.
			if (line.equals(path)) return;
		}
		// An empty list gets the path alone, with no leading newline.
		Setting.putString(context, "DownloadedFiles", list.length() == 0 ? path : list + "\n" + path);
	}

	public static void setThemePackage(String pkg) {
		themePackage = pkg;
	}

	public static void setThemeZipPath(String zipPath) {
		themeZipPath = zipPath;
	}

	/** Chooses the zip to unpack and empties the folder of the unpacked theme. */
	public static void prepareThemeFile(String zipPath) {
		themeZipPath = zipPath;
		// Deletes the folder itself with everything in it, then recreates it so the unzip has an
		// existing target.
		deleteTree(new File(Setting.themeResPath));
		new File(Setting.themeResPath).mkdirs();
	}

	/** Unpacks the theme zip into the theme folder. */
	public static void loadThemeFile(String zipPath) {
		try {
			ZipUtils.unzip(zipPath, Setting.themeResPath);
		} catch (Exception e) {
			ToastHelper.showShortToast(R.string.download_apk_fail);
		}
	}

	/** Makes the theme the current one, reloads it and its wallpaper; the home screen redraws on its return. */
	public static void applyThemePackage(Context context, String title, String pkg) {
		Setting.saveThemeSetting(context, title, pkg);
		Setting.setThemeSwitching(context, true);
		Setting.reloadTheme(context);
		Setting.refreshWallpaper(context);
		ToastHelper.showShortToastCentered(context.getString(R.string.ctr_success, title));
	}

	/**
	 * Applies a theme. The theme is named either as (title, package) or, for an installed theme
	 * package, as ("package|…", title). A zip chosen with setThemeZipPath for this package is
	 * unpacked first.
	 */
	public static void applyTheme(Context context, String first, String second) {
		String title = first, pkg = second;
		// Example: ("abc|x", "Blue") gives package "abc" and title "Blue"; ("Blue", "abc") is used
		// as given.
		if (first.contains("|")) {
			pkg = first.split("\\|")[0];
			title = second;
		}
		// Unpacks only when the stored package matches and the zip path is an existing file;
		// otherwise the theme files already in place are applied.
		if (pkg.equals(themePackage) && new File(themeZipPath).isFile()) {
			prepareThemeFile(themeZipPath);
			loadThemeFile(themeZipPath);
		}
		applyThemePackage(context, title, pkg);
	}

	// ---------------------------------------------------------------- fonts

	private static String fontPath(String name) {
		// No separator is added between rootPath and "fonts", e.g. "Kai" gives rootPath +
		// "fonts/Kai.ttf".
		return Setting.rootPath + "fonts/" + name + ".ttf";
	}

	/**
	 * A bought (or free) font: used at once when its file is there, else offered for download.
	 */
	public static void applyFont(Context context, DecorCenter.ThemeInfo font) {
		// The font title serves as both the shown name and the file name.
		String path = fontPath(font.title);
		if (new File(path).isFile()) {
			new MessageDialog(context)
					.setTitleText(context.getString(R.string.Tips))
					.setMessageText(context.getString(R.string.account_font_use, font.title))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(context.getString(R.string.Confirm), new SetFontListener(context, path))
					.setCancelButton(context.getString(R.string.Cancel), new CancelDialogListener4()).show();
		} else {
			new MessageDialog(context)
					.setTitleText(context.getString(R.string.Tips))
					.setMessageText(context.getString(R.string.account_font_download, font.title))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(context.getString(R.string.Confirm), new FontDownloadListener(font.title, context, path, font.packageName))
					.setCancelButton(context.getString(R.string.Cancel), new CancelDialogListener5()).show();
		}
	}

	/**
	 * A font of the local list: used at once when its file is there, else fetched again.
	 */
	public static void applyFont(Context context, String name, String file) {
		// An explicit file path wins; an empty or null one falls back to the fonts folder by name.
		String path = TextUtils.isEmpty(file) ? fontPath(name) : file;
		if (new File(path).isFile()) {
			new MessageDialog(context)
					.setTitleText(context.getString(R.string.Tips))
					.setMessageText(context.getString(R.string.account_font_use, name))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(context.getString(R.string.Confirm), new SetFontListener2(context, path))
					.setCancelButton(context.getString(R.string.Cancel), new CancelDialogListener6()).show();
		} else {
			new MessageDialog(context)
					.setTitleText(context.getString(R.string.Tips))
					.setMessageText(context.getString(R.string.account_font_download, name))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(context.getString(R.string.Confirm), new FontDownloadListener2(name, context, path, ""))
					.setCancelButton(context.getString(R.string.Cancel), new NoOpDialogListener()).show();
		}
	}

	/**
	 * Tells the home screen about a changed setting ("DecorCurrentFont_<path>",
	 * "DecorCurrentFont_Delete"): its start screen reads it and starts the launcher again.
	 */
	public static void onSettingChanged(Context context, String para) {
		Intent intent = new Intent(context, ScreenLoader.class);
		intent.putExtra("Para", para);
		// CLEAR_TOP finishes any activities above an existing ScreenLoader so it receives the
		// "Para" extra; NEW_TASK lets any context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	// ---------------------------------------------------------------- files, links, apps

	public static void setFileName(String name) {
		fileName = name;
	}

	public static void setFilePath(String path) {
		filePath = path;
	}

	/**
	 * A file downloaded in the browser: a theme zip (the file set with setFilePath) is applied
	 * under its name, any other file is opened.
	 */
	public static void openFile(Context context, String dir, String name) {
		// A path from an earlier download takes precedence; otherwise dir must end with a
		// separator, e.g. "/sd/dl/" + "a.pdf".
		String path = TextUtils.isEmpty(filePath) ? dir + name : filePath;
		if (path.toLowerCase().endsWith(".zip")) {
			prepareThemeFile(path);
			loadThemeFile(path);
			// The file name without extension serves as both title and package.
			applyThemePackage(context, fileName, fileName);
		} else {
			openFile(context, path);
		}
	}

	public static void openFile(Context context, String path) {
		Setting.openFile(context, path);
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void openApp(Context context, String packageName) {
		// Null when the package is not installed or has no launcher screen, which leads to the
		// toast.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			ToastHelper.showShortToastCentered(context.getString(R.string.account_app_missing));
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openLink(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** The text between &lt;title&gt; and &lt;/title&gt;, or the whole text without them. */
	public static String getTitleText(String html) {
		int start = html.indexOf("<title>");
		// The search is case-sensitive, so "<TITLE>" is not found and the whole text is returned.
		if (start < 0) return html;
		start += "<title>".length();
		int end = html.indexOf("</title>", start);
		// Without a closing tag, everything after "<title>" is returned, e.g. "<title>Hi" gives
		// "Hi".
		return end < 0 ? html.substring(start) : html.substring(start, end);
	}

	// ---------------------------------------------------------------- payment

	/**
	 * Asks the app server to sign an order; the signature (element Result) reaches the callback.
	 */
	public static void requestPaySign(Context context, String userName, String orderInfo, Callback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		// These keys are the field names the server receives.
		params.put("UserName", userName);
		params.put("OrderInfo", orderInfo);
		// The XML reply is parsed as XmlDom, and the callback is reached only through
		// NetworkResultAdapter.
		NetworkUtils.request(context, Setting.serverUrl + "tools/GetPaySign.aspx", params, XmlDom.class, false, false,
				new NetworkResultAdapter(callback));
	}

	private static void deleteTree(File file) {
		// listFiles is null for a plain file or an unreadable folder; children go first because
		// only an empty folder can be deleted. Failed deletes are ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) deleteTree(child);
		}
		file.delete();
	}
}

/*
 * Coordinates downloads: it decides whether a URL needs downloading, binds DownLoadService, tracks
 * one shared progress dialog and opens finished files. The static fields progressDialog,
 * downloadService, downloadConnection and mainHandler are shared with the connection, relay and
 * listener classes, which set, read and clear them. A typical flow runs startDownloadIfNeeded,
 * then download and downloadBound. A service connection then starts the service, and openFile runs
 * once the relay sees a completed task. Naming helpers derive a directory and file name from the
 * URL and from a type string whose prefixes select special cases.
 */
package com.velneno.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.mobiletool.LauncherProvider;
import com.miraria.mobiletool.Setting;
import com.miraria.search.cache.ByteHasher;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.Locale;

public class DownloadUtil {
    /**
     * Non-null means a dialog-showing session is active; downloadBound, release and
     * DownloadCallbackRelay create and clear it.
     */
    public static DownloadProgressDialog progressDialog;
    public static DownLoadService downloadService;
    /**
     * Handler() binds to the Looper of the thread that first loads this class, so delayed
     * runnables posted here run on that thread.
     */
    public static Handler mainHandler = new NoOpHandler();
    /**
     * The connection most recently passed to bindService; DownloadCallbackRelay unbinds it when
     * tearing down the dialog.
     */
    public static ServiceConnection downloadConnection;

    public static String[] imageExtensions = {".bmp", ".gif", ".jpeg", ".jpg", ".png"};
    public static String[] mediaExtensions = {".mp3", ".3gp", ".avi", ".m3u", ".m4a",
            ".m4b", ".m4p", ".m4u", ".m4v", ".mov", ".mp2", ".mp3", ".mpc", ".mpe",
            ".mpeg", ".mpg", ".mpg4", ".rmvb"};

    public static String buildSavePath(Context context, String name, String type) {
        String dir = Setting.downloadDir;
        String saveName = DownloadUtil.buildFileName(context, name, type);
        boolean markType = false;
        if (name.toLowerCase().contains(".apk")) {
            dir = Setting.downloadDir;
            markType = true;
        }
        if (!markType) {
            for (int i = 0; i < imageExtensions.length; i++) {
                if (name.toLowerCase().endsWith(imageExtensions[i])) {
                    dir = Setting.imageDir;
                    markType = true;
                    break;
                }
            }
        }
        if (!markType) {
            for (int i = 0; i < mediaExtensions.length; i++) {
                if (name.toLowerCase().endsWith(mediaExtensions[i])) {
                    dir = Setting.downloadDir;
                    markType = true;
                    break;
                }
            }
        }
        if (!markType && name.toLowerCase().endsWith(".ttf")) {
            dir = Setting.downloadDir;
            markType = true;
        }
        if (!markType) {
            dir = Setting.downloadDir;
        }
        // A theme, font or wall type prefix overrides the extension choice, sending even an image
        // to downloadDir.
        if (type != null) {
            if (type.startsWith("theme")) {
                dir = Setting.downloadDir;
            } else if (type.startsWith("font")) {
                dir = Setting.downloadDir;
            } else if (type.startsWith("wall")) {
                dir = Setting.downloadDir;
            }
        }

        // Slashes are stripped because buildFileName usually keeps the leading slash of the last
        // URL segment; dir is joined with no separator added.
        saveName = saveName.replace("/", "");

        return dir + saveName;
    }

    /**
     * Sets the path unconditionally but the size only when the file exists, otherwise leaving the
     * earlier size; returns the same object.
     */
    public static DownloadInfo fillFileInfo(Context context, String savePath,
                                            DownloadInfo info) {
        info.setPath(savePath);
        File file = new File(savePath);
        if (file.exists()) {
            try {
                FileInputStream input = new FileInputStream(file);
                // available() serves as the byte count, scaled to megabytes: 1572864 bytes give
                // 1.5, formatted as "1.50MB".
                float size = (float) input.available();
                size = size / 1024f / 1024f;
                info.setSize(formatSize(size + "") + "MB");
                input.close();
            } catch (Exception e) {
            }
        }

        return info;
    }

    /**
     * Rounds a numeric string to two decimals, e.g. "1.5" to "1.50", and exponent forms like
     * "1.0E-5" to "0.00". Null or empty gives "0.00", and non-numeric text throws
     * NumberFormatException. DecimalFormat follows the default locale, so the separator may be a
     * comma.
     */
    public static String formatSize(String string) {
        if (string == null || "".equals(string)) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.valueOf(string));
    }

    /**
     * Derives the name from the URL's last path segment. Any exception falls back to the whole
     * name, including substring(-1) when the name has no slash.
     */
    public static String buildFileName(Context context, String name,
                                       String type) {
        String fileName;
        try {
            fileName = name.substring(name.lastIndexOf("/"));

            // Needs an underscore in the type: "UpdateVersion_3" gives the product name plus
            // "_3.apk", while a type without "_" throws and falls back to name.
            if (type != null && type.startsWith("UpdateVersion")) {
                fileName = context.getString(R.string.ProductName) + "_"
                        + type.split("_")[1] + ".apk";
            } else if (type != null && type.startsWith("memevedio")) {
                fileName = type.split("_")[1] + ".apk";
            } else if (fileName.endsWith(".apk")) {
                // A segment ending in .apk keeps its own name, so "/app.apk" becomes "app.apk".
                fileName = fileName.replace("/", "");
            } else {

                boolean markType = false;
                String code;
                // Other names take a hash of the full name plus the matched extension, so the
                // result depends on the whole URL, not only its last segment.
                code = ByteHasher.hash(name.getBytes());
                if (name.toLowerCase().contains(".apk")) {
                    fileName = code + ".apk";
                    markType = true;
                }
                if (!markType) {
                    for (int i = 0; i < imageExtensions.length; i++) {
                        if (name.toLowerCase().endsWith(imageExtensions[i])) {
                            fileName = code + imageExtensions[i];
                            markType = true;
                            break;
                        }
                    }
                }
                if (!markType) {
                    for (int i = 0; i < mediaExtensions.length; i++) {
                        if (name.toLowerCase().endsWith(mediaExtensions[i])) {
                            fileName = code + mediaExtensions[i];
                            markType = true;
                            break;
                        }
                    }
                }
                if (!markType) {
                    if (name.toLowerCase().endsWith(".ttf")) {
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = code + ".ttf";
                        }
                    }
                }
                // Keeps only the last 30 characters; a 40-character name keeps characters 10 to
                // 39, so the extension survives.
                if (fileName.length() > 30) {
                    fileName = fileName.substring(fileName.length() - 30, fileName.length());
                }
            }
        } catch (Exception e) {
            fileName = name;
        }

        return fileName;
    }

    /**
     * Same calculation as fillFileInfo, returning "0MB" when the file is missing or reading fails.
     */
    public static String getFileSizeText(Context context, String savePath) {
        float size = 0;
        File file = new File(savePath);

        if (!file.exists()) {
            return "0MB";
        } else {
            String result = "0MB";
            try {
                FileInputStream input = new FileInputStream(file);
                size = (float) input.available();
                size = size / 1024f / 1024f;
                result = formatSize(size + "") + "MB";
                input.close();
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * Yes reruns startDownloadIfNeeded through RetryClickListener with an empty type on the dialog
     * path; No cancels.
     */
    public static void showConfirmDialog(final String name, Context context) {
        new MessageDialog(context)
                .setTitleText(context.getString(R.string.ex_download_tips))
                .setMessageText(context.getString(R.string.tip_web_download))
                .setIconId(R.drawable.icon_question)
                .setConfirmButton(context.getString(R.string.yes),
                        new RetryClickListener(name, context))
                .setCancelButton(context.getString(R.string.no), new CancelClickListener())
                .show();
    }

    /**
     * Looks name up in the download table, then opens an existing file, downloads, or asks before
     * overwriting. Exceptions are swallowed, and the cursor and database opened here are closed in
     * finally.
     */
    public static void startDownloadIfNeeded(final String name,
                                             final String type, final boolean bindService,
                                             final Context context) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            LauncherProvider.DatabaseHelper helper;
            helper = new LauncherProvider.DatabaseHelper(
                    context);
            database = helper.getWritableDatabase();
            String whereClause = "url =?";
            String[] whereArgs = new String[]{name};
            cursor = database.query("download",
                    DownloadDatabase.columns, whereClause, whereArgs, null,
                    null, null);
            boolean startAuto = true;
            String path = null;
            String savePath = null;
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex("path"));
                    // savedType takes the row's name column and becomes info's name for openFile.
                    String savedType = cursor
                            .getString(cursor.getColumnIndex("name"));

                    // A record with no path falls back to the path buildSavePath computes now;
                    // only the first matching row is used, because of the break.
                    if (TextUtils.isEmpty(path)) {
                        savePath = buildSavePath(context, name, type);
                    } else {
                        savePath = path;
                    }

                    File file = new File(savePath);
                    if (file.exists()) {
                        DownloadInfo info = new DownloadInfo();
                        info.setUrl(name);
                        info.setType(type);
                        info.setName(savedType);
                        info.setPath(savePath);
                        openFile(info, context);
                    } else {
                        download(name, type, bindService, context);
                    }
                    startAuto = false;
                    break;
                }
            }
            // With no record, a file already at the computed path brings a Yes/No prompt where Yes
            // deletes it and downloads again; otherwise the download starts directly.
            if (startAuto) {
                savePath = buildSavePath(context, name, type);
                if (savePath != null) {
                    File file = new File(savePath);
                    if (file.exists()) {

                        MessageDialog messageDialog = new MessageDialog(
                                context);
                        messageDialog.setTitleText(context
                                .getString(R.string.download_tip));
                        messageDialog.setMessageText(context
                                .getString(R.string.download_file_msg));
                        messageDialog.setConfirmButton(context.getString(R.string.yes),
                                new DeleteAndRetryClickListener(file, name, type,
                                        bindService, context));
                        messageDialog.setCancelButton(context.getString(R.string.no),
                                new DismissClickListener());
                        messageDialog.show();
                    } else {
                        download(name, type, bindService, context);
                    }
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    public static void startDownloadService(final String url,
                                            final String type, Context context, boolean bindService) {
        Intent intent = new Intent();
        intent.setClass(context, DownLoadService.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("type", type);
        bundle.putBoolean("isShowWnd", bindService);

        intent.putExtras(bundle);
        context.startService(intent);
    }

    public static void openDownloadWnd(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadWnd.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing if the file is missing. Sound resources and SetPhotoFromWeb types are left
     * alone, and theme, font and wall types go to applyDecor. Any other type, even an empty one,
     * is installed as an APK. info's url and type must be non-null.
     */
    public static void openFile(DownloadInfo info, Context context) {

        File file = new File(info.getPath());
        if (file.exists()) {
            if (info.getUrl().toLowerCase(Locale.getDefault())
                    .contains("/resource/sound/")) {
                return;
            }
            if (info.getType().startsWith("theme")
                    || info.getType().startsWith("font")
                    || info.getType().startsWith("wall")) {
                applyDecor(info, context);
            } else if (info.getType().startsWith("SetPhotoFromWeb")) {
                return;
            } else {
                ActivityLauncher.installApk(context, file.getPath());
            }
        }
    }

    /**
     * Themes run in a fixed order: prepare, load, reload settings, then apply by name and extra.
     */
    public static void applyDecor(DownloadInfo info, Context context) {
        if (info.getType().startsWith("theme")) {
            ActivityLauncher.prepareThemeFile(info.getPath());
            ActivityLauncher.loadThemeFile(info.getPath());
            Setting.reloadTheme(context);
            ActivityLauncher.applyThemePackage(context, info.getName(), info.extra);
        } else if (info.getType().startsWith("font")) {
            // The font path is recomputed from url and type rather than taken from info.getPath();
            // a font type always maps to downloadDir.
            String fontPath = buildSavePath(context, info.getUrl(), info.getType());

            Setting.putString(context, "DecorCurrentFont", fontPath);
        } else if (info.getType().startsWith("wall")) {
        }
    }

    /**
     * No listener, and through downloadWithListener the file is opened automatically once
     * complete.
     */
    public static void download(final String name, final String type,
                                final boolean bindService, final Context context) {
        downloadWithListener(name, type, bindService, null, context);
    }

    public static void release() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            downloadConnection = null;
            progressDialog = null;
        }
    }

    public static void refreshDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public static void downloadWithListener(final String name,
                                            final String type, final boolean bindService,
                                            final DownloadTask.DownloadListener2 listener, final Context context) {
        downloadBound(name, type, bindService, listener, context, true);
    }

    /**
     * Runs one of two paths. With bindService true, the first call creates the shared dialog and
     * binds DownloadServiceConnection2, which starts the download on connect. Later calls made
     * while the dialog exists send the URL straight to the service. With bindService false, any
     * dialog is dropped and a fresh PlainDownloadServiceConnection is bound on every call.
     * Exceptions are swallowed.
     */
    public static void downloadBound(final String name, final String type,
                                     final boolean bindService, final DownloadTask.DownloadListener2 listener,
                                     final Context context, final boolean install) {

        try {
            if (bindService) {
                if (progressDialog == null) {
                    progressDialog = new DownloadProgressDialog(context)
                            .setMode(-1)
                            .setText(context.getString(R.string.downloading))
                            .setMax(100).show();
                    progressDialog.setProgress(-1);
                    View.OnClickListener dialogListener = new OpenDownloadWndClickListener(
                            context);
                    // The cancel action opens the download window while the dialog is hidden.
                    progressDialog.setOnCancelListener(dialogListener);
                    Intent intent = new Intent(context, DownLoadService.class);
                    downloadConnection = new DownloadServiceConnection2(name, type,
                            context, bindService, listener, install);
                    context.bindService(intent,
                            downloadConnection,
                            Context.BIND_AUTO_CREATE);
                } else {
                    // This call's listener and install are not used here; only the URL reaches the
                    // service.
                    if (name != null) {
                        startDownloadService(name, type, context, bindService);
                        showDownloadWnd(context);
                    }
                }
                // Shown in both branches, so an existing but hidden dialog reappears.
                progressDialog.show();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    downloadConnection = null;
                    progressDialog = null;
                }
                Intent intent = new Intent(context, DownLoadService.class);
                downloadConnection = new PlainDownloadServiceConnection(name, type,
                        context, bindService, listener);
                context.bindService(intent,
                        downloadConnection,
                        Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The window opens 500 ms later, on mainHandler's thread.
     */
    public static void showDownloadWnd(Context context) {
        mainHandler.postDelayed(new ShowWndRunnable(context), 500);
    }
}

/*
 * Static state shared by the whole app, filled by init(). That call builds a folder tree under the
 * app's external (or internal) files directory and points every server URL at one stored base. It
 * then turns the display density into pixel sizes and reads the stored options, which load the
 * theme package and the fonts. Later calls such as reloadTheme, SwitchEmptyStyleEx or applyOptions
 * change a field and its preference together so the two stay in step. Resource lookups try the
 * unpacked theme folder and the theme package before the app's own resources. Every preference is
 * written as text, and each typed getter parses it back.
 */
package com.miraria.mobiletool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miraria.R;
import com.miraria.control.MyImageView;
import com.miraria.data.NovelHolder;

/**
 * The app's settings and state holder: paths, server URLs, screen metrics, theme and font state,
 * preferences (all in the one "config" SharedPreferences file that PrefsStore also uses), theme
 * bitmap lookups, toasts and small UI helpers. com.ixrinix.Setting extends it, so both names
 * reach the same static state.
 */
@SuppressWarnings("deprecation")
public class Setting {

    /** The one preferences file of the app (also com.ixrinix.PrefsStore's). */
    public static String prefsName = "config";
    /** Preference key of the app server's base URL (ends with "/"). */
    public static final String SERVER_URL_KEY = "ServerUrl";
    /**
     * Used whenever the ServerUrl preference is missing or empty. It ends with "/" so relative
     * paths such as "resource/download/..." can be appended straight to it.
     */
    public static final String DEFAULT_SERVER_URL = "http://www.appserver.example/";

    // Server URLs, all read from the ServerUrl preference in init().
    public static String serverUrl = DEFAULT_SERVER_URL;
    public static String apiServerUrl = DEFAULT_SERVER_URL;
    public static String baseUrl = DEFAULT_SERVER_URL;
    public static String listServerUrl = DEFAULT_SERVER_URL;
    public static String webBaseUrl = DEFAULT_SERVER_URL;
    public static String WebRoot = DEFAULT_SERVER_URL;

    // Paths (directories end with "/"), set in init().
    public static String rootPath = "";
    public static String storagePath = "";
    public static String themeRootPath = "";
    public static String themeResPath = "";
    public static String appDir = "";
    public static String appDataPath = "";
    public static String dataPath = "";
    public static String cacheDir = "";
    public static String cachePath = "";
    public static String downloadDir = "";
    public static String imageDir = "";
    public static String tempDir = "";
    public static String tempPath = "";
    public static String wallpaperDir = "";
    public static String decorWallpaperPath = "";

    // Theme, font and language state.
    /** Name of the current theme; "" is the default theme. */
    public static String themeName = "";
    /** Package of the current theme; "" is the default theme. */
    public static String themePackage = "";
    /**
     * Either the part of themePackage after its last dot, as set by applyTheme, or "windowsstyle"
     * while applyWindowsMode is on. skipIconMask compares against it, and it is "" for the default
     * theme.
     */
    public static String themeStyle = "";
    public static String currentFontName = "";
    /**
     * The package's versionCode as text, or "" when the package info can't be read. It is sent as
     * part of getClientInfo.
     */
    public static String versionCode = "";
    /**
     * Language code of the configured locale. Any value other than "zh" makes init set both
     * isEnglish and isOverseas.
     */
    public static String language = "zh";
    public static String hotNewsType = "0";
    /**
     * Font from the DecorCurrentFont file, or Typeface.DEFAULT without one. measureTextWidth and
     * addTextView draw with it.
     */
    public static Typeface typeface = Typeface.DEFAULT;
    /**
     * The decor font when there is one, else the font.ttf of the unpacked theme folder, else the
     * default font.
     */
    public static Typeface ThemeFontTypeface = Typeface.DEFAULT;
    /**
     * Resources of the installed theme package. It is null for the default theme, before init(),
     * or when the package can't be found, and every theme lookup then returns its default.
     */
    public static Resources ThemeResources;
    public static PackageManager packageManager;
    public static int sdkVersion = Build.VERSION.SDK_INT;
    /** Download ads of the search center (NetworkUtils.requestDownloadAds); null until loaded. */
    public static List<NovelHolder> downloadAds;

    // Flags.
    public static boolean appListChanged = false;
    public static boolean checkAppCount = true;
    public static boolean optionEnabled = false;
    public static boolean useIconMask = true;
    public static boolean hasShowedFlashWindow = false;
    public static boolean isShowIconMask = true;
    public static boolean isShowWorkspaceText = false;
    public static boolean isEnglish = false;
    public static boolean isOverseas = false;
    public static boolean IsUseCustomBack = false;
    public static boolean packageSyncStarted = false;
    public static boolean themeLoaded = false;
    public static boolean themeSwitching = false;

    // Screen metrics, set in updateScreenSize().
    public static int initFlag = 0;
    /**
     * Filled by updateScreenSize. Until then it is 1, so scale() treats 1 dp as 1 px.
     */
    private static float density = 1f;
    private static float scaledDensity = 1f;
    /**
     * Placeholder size used until updateScreenSize reads the real display.
     */
    public static int screenWidth = 480;
    public static int screenHeight = 800;
    public static int lastTouchRawX, lastTouchRawY;
    public static int contentHeight;
    public static int iconSize, popupWidth;
    public static float progressStrokeWidth, progressTextSize;
    public static int defaultMargin, int10, int210;
    public static int searchIconPadding, searchIconSize, searchItemHeight, fileItemHeight,
            dividerHeight, historyIconSize, progressBarHeight;
    public static int checkIconSize, payIconSize;
    // MessageDialog / TextButtonView geometry.
    public static int borderSize, spacing, edgeMargin, titleTop, titleHeight, buttonAreaHeight,
            buttonBottomOffset, buttonMargin, contentTopInset, contentBottomInset,
            customViewTopInset, customViewDialogHeight, defaultDialogHeight, messageSideInset,
            messageTopInset, textBottomOffset;

    /**
     * Application context kept by init() or the first attachActivity, so getContext works without
     * an activity at hand.
     */
    private static Context appContext;
    /**
     * Created on first use by getInstance. It only carries the attached activity; all other state
     * is static.
     */
    private static Setting instance;
    /** The activity currently shown (ScreenLoader, DecorCenter): dialogs need one. */
    protected Activity activity;

    protected Setting() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static Setting getInstance() {
        if (instance == null) {
            instance = new Setting();
        }
        return instance;
    }

    /**
     * Replaces the remembered activity on every call, but sets appContext only the first time. A
     * later init() still replaces appContext.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static Context getContext() {
        return appContext;
    }

    // ------------------------------------------------------------------ lifecycle

    /**
     * Reads everything the app keeps here: paths, server URLs (from the ServerUrl preference),
     * screen metrics, theme and font. Calling it again re-reads the preferences.
     */
    public static void init(Context context) {
        // The application context is stored instead of the given one, so the static field never
        // pins an activity. The given context is used only when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        packageManager = appContext.getPackageManager();
        try {
            // Flag 0 asks for no extra package details, since only versionCode is read. Any
            // failure, such as NameNotFoundException, leaves versionCode empty.
            PackageInfo info = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            versionCode = "";
        }
        // Configuration.locale is the single-locale field. A null locale counts as "zh".
        Locale locale = appContext.getResources().getConfiguration().locale;
        language = locale == null ? "zh" : locale.getLanguage();
        isEnglish = !"zh".equals(language);
        isOverseas = isEnglish;

        // Order matters here. Paths come first because reloadFont, run inside reloadSettings,
        // looks in themeResPath. Screen metrics are read before the options are.
        initPaths(appContext);
        loadServerUrls(appContext);
        updateScreenSize(appContext);
        reloadSettings(appContext);
        initFlag = 1;
    }

    private static void initPaths(Context context) {
        // App-specific external storage when it is available, else the internal files dir. Every
        // other path is built on this root and ends with "/".
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        rootPath = base.getAbsolutePath() + "/";
        // Several names are aliases. storagePath, themeRootPath and appDir all equal rootPath,
        // while dataPath, cachePath and tempPath repeat the folder just before them.
        storagePath = rootPath;
        themeRootPath = rootPath;
        themeResPath = rootPath + "theme_res/android/";
        appDir = rootPath;
        appDataPath = rootPath + "data/";
        dataPath = appDataPath;
        cacheDir = rootPath + "cache/";
        cachePath = cacheDir;
        downloadDir = rootPath + "download/";
        imageDir = rootPath + "image/";
        tempDir = rootPath + "temp/";
        tempPath = tempDir;
        wallpaperDir = rootPath + "wallpaper/";
        decorWallpaperPath = rootPath + "decor/wallpaper/";
        // rootPath itself and themeResPath are not in this list, so they are not created here.
        String[] dirs = { appDataPath, cacheDir, downloadDir, imageDir, tempDir, wallpaperDir,
                decorWallpaperPath };
        for (String dir : dirs) {
            // mkdirs returns false for an existing folder as well as on failure. The result is
            // ignored, so a folder that could not be made only shows up when a later write fails.
            new File(dir).mkdirs();
        }
    }

    /** Points every server URL at the ServerUrl preference (default DEFAULT_SERVER_URL). */
    private static void loadServerUrls(Context context) {
        // Reads the stored base with getString, so a value of another type under that key falls
        // back to the default.
        String url = getString(context, SERVER_URL_KEY, DEFAULT_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SERVER_URL;
        }
        // A stored base without a trailing slash gets one, so baseUrl + "resource/download/x.apk"
        // still forms a proper path.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        serverUrl = url;
        apiServerUrl = url;
        baseUrl = url;
        listServerUrl = url;
        webBaseUrl = url;
        WebRoot = url;
        // The other classes get the same base only after every field here is set, so all copies
        // agree once refreshUrls runs.
        ServerUrls.baseUrl = url;
        com.ixrinix.ApiEndpoints.refreshUrls();
    }

    /** Reads the screen size and derives every size the views take from Setting. */
    public static void updateScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the resources' own DisplayMetrics are used instead.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;

        // Keeps 25 dp off the screen height. On an 800-px screen at density 2 that gives 800 - 50
        // = 750.
        contentHeight = screenHeight - scale(25);
        iconSize = scale(48);
        // Four fifths of the shorter side, so it is the same in portrait and landscape. A 480x800
        // screen gives 384.
        popupWidth = Math.min(screenWidth, screenHeight) * 4 / 5;
        progressStrokeWidth = scale(3);
        // fontSize returns the sp value unchanged, so this is 12 sp in pixels: 24 px at
        // scaledDensity 2.
        progressTextSize = fontSize(12) * scaledDensity;
        defaultMargin = scale(10);
        int10 = scale(10);
        int210 = scale(210);
        searchIconPadding = scale(4);
        searchIconSize = scale(40);
        searchItemHeight = scale(56);
        fileItemHeight = scale(64);
        // At least 1 px, so the divider stays visible even where scale(1) would round to 0, which
        // happens at densities under 0.5.
        dividerHeight = Math.max(1, scale(1));
        historyIconSize = scale(24);
        progressBarHeight = scale(3);
        checkIconSize = scale(20);
        payIconSize = scale(32);

        // Dialog and button geometry, all in pixels and set only here. It changes whenever
        // updateScreenSize runs again, for example after a rotation handled by the caller.
        borderSize = scale(12);
        spacing = scale(8);
        edgeMargin = scale(12);
        titleTop = scale(6);
        titleHeight = scale(34);
        buttonAreaHeight = scale(52);
        buttonBottomOffset = scale(4);
        buttonMargin = scale(12);
        contentTopInset = scale(4);
        contentBottomInset = scale(56);
        customViewTopInset = scale(8);
        // The smaller of two thirds of the screen and 400 dp. A 1280-px screen at density 2 gives
        // min(853, 800) = 800.
        customViewDialogHeight = Math.min(screenHeight * 2 / 3, scale(400));
        defaultDialogHeight = scale(240);
        messageSideInset = scale(10);
        messageTopInset = scale(8);
        textBottomOffset = scale(6);
    }

    /** Reads the stored theme, font and display options into the fields. */
    public static void reloadSettings(Context context) {
        // Missing keys give the default theme (empty name and package) and the default font name.
        themeName = getString(context, "ThemeName", "");
        themePackage = getString(context, "ThemePackage", "");
        currentFontName = getString(context, "CurrentFontName", "");
        isShowIconMask = getBoolean(context, "isShowIconMask", true);
        isShowWorkspaceText = getBoolean(context, "isShowWorkspaceText", false);
        hasShowedFlashWindow = getBoolean(context, "hasShowedFlashWindow", false);
        IsUseCustomBack = getBoolean(context, "IsUseCustomBack", false);
        // With no stored useIconMask it follows isShowIconMask, which is why that one is read
        // first.
        useIconMask = getBoolean(context, "useIconMask", isShowIconMask);
        optionEnabled = getBoolean(context, "optionEnabled", false);
        // Loads the theme package and the fonts that the values just read name.
        applyTheme();
        reloadFont(context);
    }

    /** Loads the theme named by themePackage: its resources and style. */
    public static void applyTheme() {
        // Reset first, so an empty or failed themePackage leaves the default theme rather than the
        // previous theme's resources.
        ThemeResources = null;
        themeStyle = "";
        // packageManager is null until init() has run, so a call before that always yields the
        // default theme.
        if (!TextUtils.isEmpty(themePackage) && packageManager != null) {
            try {
                // A theme package that isn't installed makes this throw. The theme then keeps a
                // style name but has no resources.
                ThemeResources = packageManager.getResourcesForApplication(themePackage);
            } catch (Exception e) {
                ThemeResources = null;
            }
            int dot = themePackage.lastIndexOf('.');
            // Keeps the text after the last dot, so "x.y.classic" gives "classic". A name without
            // dots is used whole.
            themeStyle = dot >= 0 ? themePackage.substring(dot + 1) : themePackage;
        }
        // Set even when nothing could be loaded; it only records that applyTheme has run.
        themeLoaded = true;
    }

    /**
     * Like reloadSettings, but it rereads only the two theme keys and leaves the display flags as
     * they are.
     */
    public static void reloadTheme(Context context) {
        themeName = getString(context, "ThemeName", "");
        themePackage = getString(context, "ThemePackage", "");
        applyTheme();
        reloadFont(context);
    }

    /**
     * Updates the fields and three preferences but doesn't reload anything. The caller has to run
     * applyTheme and reloadFont afterwards, as SwitchEmptyStyleEx does.
     */
    public static void saveThemeSetting(Context context, String name, String packageName) {
        themeName = name;
        themePackage = packageName;
        putString(context, "ThemeName", name);
        putString(context, "ThemePackage", packageName);
        // Written with the same package as ThemePackage. Nothing in this class reads it back.
        putString(context, "ThemePackageForFavor", packageName);
    }

    public static void setThemeSwitching(Context context, boolean switching) {
        themeSwitching = switching;
        // Kept in both the field and the preference, so the flag outlives the process until
        // onLauncherStarted clears it.
        putBoolean(context, "themeSwitching", switching);
    }

    /** The font chosen in the decor center (DecorCurrentFont, a .ttf path) or the default. */
    public static void reloadFont(Context context) {
        // The decor font counts only when its file exists. A file that can't be parsed makes
        // createFromFile throw and is treated as no font.
        String fontPath = getString(context, "DecorCurrentFont", "");
        Typeface font = null;
        if (!TextUtils.isEmpty(fontPath) && new File(fontPath).isFile()) {
            try {
                font = Typeface.createFromFile(fontPath);
            } catch (Exception e) {
                font = null;
            }
        }
        typeface = font != null ? font : Typeface.DEFAULT;
        Typeface themeFont = null;
        // The theme's font is looked for as font.ttf in the unpacked theme folder, and only while
        // a named theme is active.
        File themeFontFile = new File(themeResPath, "font.ttf");
        if (!TextUtils.isEmpty(themeName) && themeFontFile.isFile()) {
            try {
                themeFont = Typeface.createFromFile(themeFontFile);
            } catch (Exception e) {
                themeFont = null;
            }
        }
        // Priority is decor font, then theme font, then the default. A chosen decor font therefore
        // hides the theme's font too.
        ThemeFontTypeface = font != null ? font : (themeFont != null ? themeFont : Typeface.DEFAULT);
    }

    public static void onLauncherStarted(Context context) {
        themeSwitching = false;
        // Clears, in both the field and the preference, the flag that setThemeSwitching(true) set.
        putBoolean(context, "themeSwitching", false);
    }

    // ------------------------------------------------------------------ preferences

    private static SharedPreferences prefs(Context context) {
        // Each call reopens the same preferences file by name, so every helper here reads and
        // writes one shared store.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        try {
            return prefs(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** Every value is stored as a string, so any getter reads what any putter wrote. */
    public static void putString(Context context, String key, String value) {
        // commit() writes to disk before returning, so each put costs a synchronous write on the
        // calling thread.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        // Stored as text: putInt(key, 5) saves "5", which getIntValue parses back.
        putString(context, key, String.valueOf(value));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putString(context, key, String.valueOf(value));
    }

    public static int getIntValue(Context context, String key, int defValue) {
        // A null default lets a missing key be told apart from a stored value.
        String value = getString(context, key, null);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            // trim() lets " 12 " read as 12. Text that isn't a number or exceeds the int range
            // gives defValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        String value = getString(context, key, null);
        // parseBoolean is true only for "true", in any letter case. Any other non-empty text reads
        // as false, not as defValue.
        return TextUtils.isEmpty(value) ? defValue : Boolean.parseBoolean(value.trim());
    }

    // ------------------------------------------------------------------ theme lookups

    private static int themeId(String name, String type) {
        // 0 means not found, as getIdentifier itself reports. Without theme resources every lookup
        // reports not found.
        if (ThemeResources == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        // Looked up by name in the theme package, so a theme replaces an app resource by using the
        // same name.
        return ThemeResources.getIdentifier(name, type, themePackage);
    }

    private static int appId(Context context, String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // The app's own package is tried first, then one fixed second package name as a fallback.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, type, "com.tornetor");
        }
        return id;
    }

    /** A theme integer (e.g. icon_mask_x, weather_style), or defValue without one. */
    public static int getThemeInt(Context context, String name, int defValue) {
        int id = themeId(name, "integer");
        if (id != 0) {
            try {
                // getInteger can still throw, for example when the name belongs to a resource of
                // another kind. defValue is returned then.
                return ThemeResources.getInteger(id);
            } catch (Exception e) {
                return defValue;
            }
        }
        return defValue;
    }

    /** A theme colour (e.g. MenuBgColor, weather_text_color), or defValue without one. */
    public static int getThemeColor(Context context, String name, int defValue) {
        int id = themeId(name, "color");
        if (id != 0) {
            try {
                return ThemeResources.getColor(id);
            } catch (Exception e) {
                return defValue;
            }
        }
        // A theme without a color resource may give the colour as a string resource instead,
        // parsed by Color.parseColor: "#FF0000" or "red" work, while malformed text gives
        // defValue.
        id = themeId(name, "string");
        if (id != 0) {
            try {
                return Color.parseColor(ThemeResources.getString(id).trim());
            } catch (Exception e) {
                return defValue;
            }
        }
        return defValue;
    }

    /** The app's own drawable of that name, as a bitmap; null without one. */
    public static Bitmap loadDefaultThemeBitmap(Context context, String name) {
        int id = appId(context, name, "drawable");
        if (id == 0) {
            return null;
        }
        // Decoded through decodeBitmap, so drawables that aren't image files are drawn into a
        // bitmap, and a memory error gives null.
        return loadBitmap(context, id);
    }

    /** The current theme's bitmap of that name: a file of the unpacked theme, else its package's. */
    private static Bitmap themeBitmap(Context context, String name) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(themeName) && !TextUtils.isEmpty(name)) {
            // Files in the unpacked theme folder win over the theme package's drawables, with
            // ".png" tried before ".jpg".
            String[] exts = { ".png", ".jpg" };
            for (String ext : exts) {
                File f = new File(themeResPath, name + ext);
                if (f.isFile()) {
                    // decodeFile returns null for an unreadable image, so a broken .png still lets
                    // the .jpg be tried.
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
        }
        // Reached when no theme is named, no file exists, or neither file decodes.
        int id = themeId(name, "drawable");
        if (id != 0) {
            try {
                bitmap = BitmapFactory.decodeResource(ThemeResources, id);
            } catch (OutOfMemoryError e) {
                handleOutOfMemory(context);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /** The theme's bitmap of that name, else the app's own drawable of that name; null without. */
    public static Bitmap readBitMap(Context context, String name) {
        Bitmap bitmap = themeBitmap(context, name);
        // The app's drawable of the same name is the last resort, so a theme only has to ship the
        // images it changes.
        return bitmap != null ? bitmap : loadDefaultThemeBitmap(context, name);
    }

    /** A drawable of that name from the theme (or, with fallback, the app). */
    public static Drawable readDrawable(Context context, String name, boolean fallback) {
        // Order of lookup: the theme package's drawable, then themeBitmap (the theme folder, then
        // the package again as a bitmap), then, with fallback, the app's drawable.
        int id = themeId(name, "drawable");
        if (id != 0) {
            try {
                return ThemeResources.getDrawable(id);
            } catch (Exception e) {
                // falls through to the theme folder / app
            }
        }
        Bitmap bitmap = themeBitmap(context, name);
        if (bitmap != null) {
            // Wrapped with the app's resources, so the bitmap is scaled by this app's display
            // density.
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        if (fallback) {
            int appRes = appId(context, name, "drawable");
            if (appRes != 0) {
                return context.getResources().getDrawable(appRes);
            }
        }
        return null;
    }

    /** The theme's replacement of an app drawable (same resource name), or the app's own. */
    public static Drawable getDrawable(Context context, int resId) {
        // Lets any app resource id be themed by its entry name: a resource named "x" is looked up
        // as "x" in the theme.
        Drawable d = getThemeDrawable(context, resId);
        return d != null ? d : context.getResources().getDrawable(resId);
    }

    /** The theme's drawable with the name of the app resource resId; null when it has none. */
    public static Drawable getThemeDrawable(Context context, int resId) {
        String name;
        try {
            // getResourceEntryName throws for an unknown id, and then no theme drawable is looked
            // for.
            name = context.getResources().getResourceEntryName(resId);
        } catch (Exception e) {
            return null;
        }
        // fallback is false because getDrawable already loads the app resource by id when this
        // returns null.
        return readDrawable(context, name, false);
    }

    /**
     * Tries the theme string, then the app string, then the name itself, so a missing string shows
     * its key instead of failing.
     */
    public static String GetText(Context context, String name) {
        int id = themeId(name, "string");
        if (id != 0) {
            return ThemeResources.getString(id);
        }
        id = appId(context, name, "string");
        return id != 0 ? context.getString(id) : name;
    }

    public static Drawable getDefaultSkinIcon(Context context, String iconName) {
        int id = appId(context, iconName, "drawable");
        return id != 0 ? context.getResources().getDrawable(id) : null;
    }

    public static Bitmap getSkinBitmap(Context context, String name, int size) {
        Bitmap bitmap = readBitMap(context, name);
        // A null bitmap or a size of 0 or less returns the bitmap as found. Otherwise it is
        // stretched to a size x size square whatever its aspect ratio.
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /** Without a mask the icons are drawn as the apps give them. */
    public static boolean useOriginalIcons() {
        return !isShowIconMask;
    }

    /** The default theme and the windows style draw icons without the mask. */
    public static boolean skipIconMask() {
        // Compares the current style string, so applyWindowsMode turns the mask off without
        // changing the stored option.
        return "windowsstyle".equals(themeStyle) || !isShowIconMask;
    }

    // ------------------------------------------------------------------ bitmaps and files

    public static Bitmap loadBitmap(Context context, int resId) {
        return decodeBitmap(context.getResources(), resId);
    }

    public static Bitmap decodeBitmap(Resources resources, int resId) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // ARGB_8888 keeps a full 8-bit alpha channel.
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, opts);
            // BitmapFactory returns null for resources that aren't image files, such as XML
            // drawables. Those are loaded as a Drawable and drawn into a bitmap.
            if (bitmap == null) {
                Drawable d = resources.getDrawable(resId);
                bitmap = drawableToBitmap(d);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Decodes a file sampled down to about width x height (never up-scaled). */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        if (width > 0 && height > 0) {
            // The sample doubles while one more halving still meets both targets. A 4000x3000 file
            // for 480x800 gets sample 2 (2000x1500), because a sample of 4 would give 750, which
            // is under 800.
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        // A fresh Options drops inJustDecodeBounds for the real decode.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        try {
            // Null when memory runs out or the file isn't a decodable image.
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(String path, int width, int height) {
        return decodeBitmap(path, width, height);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is returned directly, at its own size rather than its
            // bounds.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size (colours report -1) are drawn at 1x1, so
        // createBitmap never gets a size of 0 or less.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        // Missing parent folders are created before the file is opened.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Only a ".jpg" suffix gives JPEG, so ".jpeg" or anything else is written as PNG. The
            // quality of 90 matters only for JPEG, since PNG is lossless.
            bitmap.compress(path.toLowerCase(Locale.US).endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
                    : Bitmap.CompressFormat.PNG, 90, out);
        } catch (IOException e) {
            // A write error is only logged. The file may then be left empty or partly written.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Icon file of an app chosen by the user (kept under dataPath/icons). */
    public static String getCustomIconPath(String packageName, String className) {
        return dataPath + "icons/" + packageName + "_" + className + ".png";
    }

    /** Icon file of a whole package (every activity of it). */
    public static String getPackageIconPath(String packageName) {
        return dataPath + "icons/" + packageName + ".png";
    }

    /** The icon to show for an app: its custom icon when there is one, else its package icon. */
    public static String getIconPath(String packageName, String className) {
        String custom = getCustomIconPath(packageName, className);
        // The check is per activity, so a package icon file is used only when that activity has no
        // custom icon of its own.
        return new File(custom).exists() ? custom : getPackageIconPath(packageName);
    }

    /** The launcher icon of an activity, size x size; the custom icon file wins. */
    public static Bitmap getAppIcon(String packageName, String className, int size) {
        // decodeBitmap returns null when no custom file exists, which leads on to the activity's
        // own icon.
        Bitmap bitmap = decodeBitmap(getCustomIconPath(packageName, className), size, size);
        if (bitmap == null && packageManager != null) {
            Drawable d;
            try {
                d = packageManager.getActivityIcon(new android.content.ComponentName(packageName, className));
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown component falls back to the system's generic activity icon rather
                // than null.
                d = packageManager.getDefaultActivityIcon();
            }
            bitmap = drawableToBitmap(d);
        }
        // Rescaled only when the size differs. Sampling never goes below the request but seldom
        // hits it exactly.
        if (bitmap != null && size > 0 && (bitmap.getWidth() != size || bitmap.getHeight() != size)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        }
        return bitmap;
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Opens a file with the app the system picks for its type. */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = ext == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start, such as no app for the type, is shown as a short toast of the
            // exception's message. A null message shows nothing.
            showMessage(context, e.getLocalizedMessage());
        }
    }

    // ------------------------------------------------------------------ memory

    public static void clearMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // Importance numbers grow as a process matters less, so values above
            // IMPORTANCE_VISIBLE select processes the user can't see.
            if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    && info.pkgList != null) {
                for (String pkg : info.pkgList) {
                    // This app's own package is always skipped, even when it shares a process with
                    // another package.
                    if (!pkg.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
    }

    /** Total memory in bytes (MemTotal of /proc/meminfo, else the ActivityManager figure). */
    public static long getTotalMemory(Context context) {
        RandomAccessFile reader = null;
        try {
            // Only the first line is read, and it is used only when it starts with MemTotal.
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = reader.readLine();
            if (line != null && line.startsWith("MemTotal")) {
                // Keeps only the digits: "MemTotal:  3891200 kB" becomes 3891200, and multiplying
                // by 1024 turns kB into bytes.
                String kb = line.replaceAll("[^0-9]", "");
                return Long.parseLong(kb) * 1024L;
            }
        } catch (Exception e) {
            // falls back below
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached when /proc/meminfo can't be read or its first line isn't MemTotal.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.totalMem;
    }

    public static void handleOutOfMemory(Context context) {
        // System.gc is only a request. The toast is shown either way.
        System.gc();
        showToast(context, R.string.setting_out_of_memory);
    }

    // ------------------------------------------------------------------ UI helpers

    public static int scale(int value) {
        // Converts dp to px, rounded to the nearest pixel: scale(10) at density 1.5 is 15, and
        // scale(3) at 0.75 is Math.round(2.25) = 2.
        return Math.round(value * density);
    }

    /** Text size (sp) for setTextSize. */
    public static float fontSize(int size) {
        return size;
    }

    /** Text size (sp) for the buttons, shrunk on screens narrower than 320 dp. */
    public static float scaleFontSize(int size) {
        // Below 320 dp the size shrinks in proportion. A screen 240 dp wide multiplies by 0.75, so
        // 16 becomes 12.
        float widthDp = screenWidth / density;
        return widthDp < 320 ? size * widthDp / 320f : size;
    }

    /** Width in pixels of text at textSize sp. */
    public static int measureTextWidth(Context context, String text, float textSize) {
        Paint paint = new Paint();
        // The sp size is turned into pixels with scaledDensity, as TextView.setTextSize does for
        // sp.
        paint.setTextSize(textSize * scaledDensity);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // Rounded up so a view of this width never cuts off the last pixel. Null text measures 0.
        return (int) Math.ceil(paint.measureText(text == null ? "" : text));
    }

    /** A view's place in its AbsoluteLayout, from its layout params. */
    public static class Bounds {
        public int left, top, right, bottom, width, height;
    }

    public static Bounds getBounds(View view) {
        Bounds b = new Bounds();
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only AbsoluteLayout params carry a position. With any other params, left and top stay 0.
        if (lp instanceof AbsoluteLayout.LayoutParams) {
            b.left = ((AbsoluteLayout.LayoutParams) lp).x;
            b.top = ((AbsoluteLayout.LayoutParams) lp).y;
        }
        // Width and height come from the layout params, which may be MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) rather than pixels. The view's measured size is used only when it has
        // no params.
        b.width = lp != null ? lp.width : view.getWidth();
        b.height = lp != null ? lp.height : view.getHeight();
        b.right = b.left + b.width;
        b.bottom = b.top + b.height;
        return b;
    }

    public static AbsoluteLayout.LayoutParams createLayoutParams(int x, int y, int width, int height) {
        // AbsoluteLayout.LayoutParams takes width and height before x and y, while this helper
        // takes the position first.
        return new AbsoluteLayout.LayoutParams(width, height, x, y);
    }

    public static TextView addTextView(Context context, AbsoluteLayout parent, String text, int x, int y,
            int width, int height) {
        TextView view = new TextView(context);
        view.setText(text);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        parent.addView(view, createLayoutParams(x, y, width, height));
        return view;
    }

    /** An image of resource resId placed at x, y with the given size in an AbsoluteLayout. */
    public static MyImageView addImageView(Context context, AbsoluteLayout parent, int resId, int x, int y,
            int width, int height) {
        MyImageView view = new MyImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // Goes through getDrawable, so a theme can replace the image by resource name.
        view.setImageDrawable(getDrawable(context, resId));
        parent.addView(view, createLayoutParams(x, y, width, height));
        return view;
    }

    /** A MessageDialog button (icon and text) placed at x, y in an AbsoluteLayout; its width fits the text. */
    public static com.miraria.control.TextButtonView addTextButton(Context context, AbsoluteLayout parent,
            int iconId, String text, int x, int y) {
        // The width of 0 is left for TextButtonView to set. The height of 52 dp matches
        // buttonAreaHeight.
        com.miraria.control.TextButtonView view = new com.miraria.control.TextButtonView(context, iconId, text, true,
                new AbsoluteLayout.LayoutParams(0, scale(52), x, y));
        parent.addView(view);
        return view;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideInputMethod(Context context) {
        // Only an Activity has a focused view to ask. For any other context nothing happens.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                hideSoftInput(context, focus);
            }
        }
    }

    public static void showMessage(Context context, String message) {
        // A null context or message is ignored, so callers can pass e.getLocalizedMessage(), which
        // may be null.
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        // context must not be null here, because getString runs before showMessage checks it.
        showMessage(context, context.getString(resId));
    }

    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        // Same as showMessage, but with LENGTH_LONG.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showError(Context context, String message) {
        showMessage(context, message == null ? "Error" : message);
    }

    // ------------------------------------------------------------------ network and info

    public static String urlEncode(String value) {
        // A null value encodes to "", so it never becomes the text "null" in a URL.
        return value == null ? "" : UrlEncoder.encode(value);
    }

    public static String getMobileInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemInfo(Context context) {
        return "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }

    /** Client identification sent with requests: app version, language and screen. */
    public static String getClientInfo(Context context) {
        // Format "v<versionCode>;<language>;<width>x<height>", for example "v12;zh;1080x1920". The
        // version part is empty before init().
        return "v" + versionCode + ";" + language + ";" + screenWidth + "x" + screenHeight;
    }

    public static String GetPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may give null, and calling it without the phone-state permission
            // throws SecurityException. Both cases give "".
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Removes separators at both ends and doubled separators inside. */
    public static String trimSeparator(String value, String separator) {
        if (value == null) {
            return "";
        }
        // Repeats collapse first, in a loop because one replace pass shortens ",,," only to ",,".
        // With ",", the text ",,a,,,b," becomes ",a,b," and then "a,b".
        while (value.contains(separator + separator)) {
            value = value.replace(separator + separator, separator);
        }
        while (value.startsWith(separator)) {
            value = value.substring(separator.length());
        }
        while (value.endsWith(separator)) {
            value = value.substring(0, value.length() - separator.length());
        }
        return value;
    }

    public static String toSafeString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Undoes %XX / %uXXXX escapes (JavaScript escape()) in a server value. */
    public static String unescape(Object value) {
        String src = toSafeString(value);
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            // %uXXXX needs six characters and yields one UTF-16 unit, so "%u0041" gives 'A'.
            if (c == '%' && i + 6 <= src.length() && src.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // kept as text
                }
            } else if (c == '%' && i + 3 <= src.length()) {
                try {
                    sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                } catch (NumberFormatException e) {
                    // kept as text
                }
            }
            // A malformed escape such as "%zz", or a "%" too near the end, is copied as plain text
            // one character at a time.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ wallpaper, style, refresh

    /** The custom wallpaper (wallpaperDir/bg_v.jpg) when it is on and there, else the default. */
    public static void refreshWallpaper(Context context) {
        Bitmap wallpaper = null;
        String custom = wallpaperDir + "bg_v.jpg";
        // The custom file counts only while IsUseCustomBack is on and the file exists. It is
        // sampled to about the screen size.
        if (IsUseCustomBack && new File(custom).isFile()) {
            wallpaper = decodeBitmap(custom, screenWidth, screenHeight);
        }
        if (wallpaper == null) {
            // The theme's or the app's drawable of that name, used when no custom wallpaper is
            // used or it failed to decode.
            wallpaper = readBitMap(context, "fos_default_wallpaper");
        }
        if (wallpaper == null) {
            // With nothing to set, the current system wallpaper stays.
            return;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(wallpaper);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setUseDefaultWallpaper(Context context, boolean useDefault) {
        // Stored inverted: IsUseCustomBack is true when the default wallpaper is not wanted. The
        // wallpaper itself is not changed here.
        IsUseCustomBack = !useDefault;
        putBoolean(context, "IsUseCustomBack", IsUseCustomBack);
    }

    /** Notices to the home screen: "6" (back to the default wallpaper) and "7" (custom one). */
    public static void notifyLauncher(Context context, String code) {
        if ("6".equals(code) || "7".equals(code)) {
            refreshWallpaper(context);
        }
    }

    /** After an app was installed: the app list is built again on its next read. */
    public static void refresh(Context context) {
        // Only flags are set; no list is built here.
        appListChanged = true;
        checkAppCount = true;
    }

    /** Returns to the home screen (this app's launcher activity). */
    public static void go_Launcher(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // A HOME intent limited to this package, so it resolves to this app's home activity rather
        // than any other launcher.
        intent.setPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            showError(activity, e.getLocalizedMessage());
        }
        // The calling activity is finished even when starting home failed.
        activity.finish();
    }

    /**
     * Switches to a built-in style: the classic one ("jdfg") or the plain default (empty package,
     * "clfg"), resetting font, icon mask and wallpaper as a theme change does; goBack returns to
     * the home screen afterwards.
     */
    public static void SwitchEmptyStyleEx(Activity activity, boolean classic, boolean goBack) {
        // The theme name is empty in both cases. The classic style keeps the package "jdfg", which
        // has no dot, so applyTheme sets themeStyle to "jdfg" and tries to load its resources.
        saveThemeSetting(activity, "", classic ? "jdfg" : "");
        currentFontName = "";
        putString(activity, "CurrentFontName", "");
        // Clearing DecorCurrentFont makes reloadFont fall back to the theme font or the default.
        putString(activity, "DecorCurrentFont", "");
        putString(activity, "DecorCurrentWallpaper", "");
        isShowIconMask = true;
        putBoolean(activity, "isShowIconMask", true);
        // themeSwitching stays set until onLauncherStarted clears it.
        setThemeSwitching(activity, true);
        // Reloaded in this order because refreshWallpaper looks up "fos_default_wallpaper" in the
        // newly applied theme.
        applyTheme();
        reloadFont(activity);
        refreshWallpaper(activity);
        if (goBack) {
            go_Launcher(activity);
        }
    }

    public static void SwitchEmptyStyleWithDialog(final Activity activity, final boolean classic,
            final boolean goBack) {
        // The switch runs only on OK. Cancel just closes the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.setting_switch_style_title)
                .setMessage(R.string.setting_switch_style_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SwitchEmptyStyleEx(activity, classic, goBack);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Offers the newer version the server announced: {@code memo} (its release notes) under the
     * "new version" title; OK downloads and installs the apk. {@code mode} picks the app as the
     * install prompts do: 0 this (windows-style) launcher, otherwise the Android-style one.
     */
    public static void showDialog(final Context context, final int mode, String memo) {
        // baseUrl holds the stored server base only after init() has run; before that it is the
        // default base.
        final String apkUrl = baseUrl + (mode == 0 ? "resource/download/tornetor.apk"
                : "resource/download/VelneNoAndroid.apk");
        new AlertDialog.Builder(context).setTitle(R.string.setting_update_title)
                .setMessage(memo == null ? "" : memo)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog title string is reused as the download's title.
                        LauncherUtils.downloadApp(context,
                                context.getString(R.string.setting_update_title), apkUrl);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The windows mode draws the windows-style home screen. */
    public static void applyWindowsMode(Context context, boolean windowsMode) {
        // Not stored. Turning it off reloads the theme's style only when windows mode had set it,
        // and any other style is left as it is.
        if (windowsMode) {
            themeStyle = "windowsstyle";
        } else if ("windowsstyle".equals(themeStyle)) {
            applyTheme();
        }
    }

    /** The options dialog: icon mask and workspace labels. */
    public static void applyOptions(Context context, boolean showIconMask, boolean showWorkspaceText) {
        // Both mask flags get the same value in the fields and in the preferences. appListChanged
        // is set as refresh() sets it.
        isShowIconMask = showIconMask;
        useIconMask = showIconMask;
        isShowWorkspaceText = showWorkspaceText;
        putBoolean(context, "isShowIconMask", showIconMask);
        putBoolean(context, "useIconMask", showIconMask);
        putBoolean(context, "isShowWorkspaceText", showWorkspaceText);
        appListChanged = true;
    }

    /** Deletes what the given folders hold; the folders themselves stay. */
    public static void clearData(Context context, String appDir, String cacheDir, String downloadDir,
            String tempDir) {
        // appDir is cleared last. When it is the root that holds the other folders, as initPaths
        // sets it, those folders are deleted outright.
        String[] dirs = { cacheDir, downloadDir, tempDir, appDir };
        for (String dir : dirs) {
            if (!TextUtils.isEmpty(dir)) {
                deleteContents(new File(dir));
            }
        }
        // Recreates the standard folders that the deletes above may have removed.
        initPaths(context);
    }

    private static void deleteContents(File dir) {
        // listFiles is null for a missing folder or a plain file, and then nothing is deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children go first because File.delete removes only empty folders. Failed deletes
                // are ignored.
                deleteContents(f);
            }
            f.delete();
        }
    }

    /**
     * Shrinks an image file in place to the screen size (JPEG, quality 85) when it is larger, so
     * uploads and avatars stay small.
     */
    public static void checkImageSize(File file) {
        if (file == null || !file.isFile()) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        // The limit is the screen's longer side, so a 1080x1920 screen gives 1920.
        int max = Math.max(screenWidth, screenHeight);
        // An outWidth of 0 or less means the file couldn't be read as an image, and it is left
        // unchanged.
        if (opts.outWidth <= 0 || Math.max(opts.outWidth, opts.outHeight) <= max) {
            return;
        }
        Bitmap bitmap = decodeBitmap(file.getAbsolutePath(), max, max);
        if (bitmap == null) {
            return;
        }
        // Scales the longer side down to exactly max. A 4000x3000 image with max 1920 is sampled
        // at 1 (1500 < 1920) and then scaled by 0.48 to 1920x1440.
        float ratio = (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (ratio < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }
        // Written back over the same file. The format follows the file name, as saveBitmap decides
        // it.
        saveBitmap(bitmap, file.getAbsolutePath());
    }

    /** A local image file, sampled to the screen size. */
    public static Bitmap getBitmap(Context context, String path) {
        return decodeBitmap(path, screenWidth, screenHeight);
    }

    /** Thumbnail of a picture or video file for the search results. */
    public static Bitmap getThumbnail(Context context, File file) {
        // searchIconSize is 0 until updateScreenSize runs, so scale(40) stands in for it then.
        int size = searchIconSize > 0 ? searchIconSize : scale(40);
        String path = file.getAbsolutePath();
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = ext == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        if (type != null && type.startsWith("video/")) {
            // Videos use a MINI_KIND frame from ThumbnailUtils. Both paths are then centre-cropped
            // to a size x size square by extractThumbnail.
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, size, size);
        }
        Bitmap bitmap = decodeBitmap(path, size, size);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }

    /** Icon of a local file: an apk's own icon, a picture's thumbnail, else the default icon. */
    public static Bitmap getFileIcon(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        String path = file.getAbsolutePath();
        if (path.toLowerCase(Locale.US).endsWith(".apk")) {
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                // An archive that isn't installed has no source paths in its ApplicationInfo.
                // Pointing both at the file lets loadIcon read the icon from the apk.
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
                return drawableToBitmap(info.applicationInfo.loadIcon(pm));
            }
        } else {
            Bitmap thumb = getThumbnail(context, file);
            if (thumb != null) {
                return thumb;
            }
        }
        // The generic activity icon is used when the apk can't be parsed or no thumbnail could be
        // made.
        return drawableToBitmap(pm.getDefaultActivityIcon());
    }

    /** Names of the drawables (and mipmaps) an installed package holds. */
    public static ArrayList<String> getDrawableNames(Context context, String packageName) {
        ArrayList<String> names = new ArrayList<String>();
        Resources res;
        try {
            res = context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return names;
        }
        // Resource ids pack a package byte, a type in bits 16-23 and an entry in the low 16 bits.
        // Type 2, for example, has base 0x7f020000, and types 1 to 0x30 are probed.
        for (int type = 1; type <= 0x30; type++) {
            int base = 0x7f000000 | (type << 16);
            String typeName;
            try {
                // A type number the package doesn't have throws NotFoundException and is skipped.
                typeName = res.getResourceTypeName(base);
            } catch (Resources.NotFoundException e) {
                continue;
            }
            if (!"drawable".equals(typeName) && !"mipmap".equals(typeName)) {
                continue;
            }
            for (int entry = 0; entry < 0x10000; entry++) {
                try {
                    names.add(res.getResourceEntryName(base | entry));
                } catch (Resources.NotFoundException e) {
                    // The first entry number that doesn't resolve ends the scan of that type.
                    break;
                }
            }
        }
        return names;
    }

    /** Toast when there is no network; true when there is one. */
    public static boolean checkNetwork(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return true;
        }
        // Callers that get false should skip the request, because the user has already been told.
        showToast(context, R.string.setting_network_unavailable);
        return false;
    }
}

/*
 * Full-screen wallpaper viewer that gets a wallpaper file onto the device, decodes it down to
 * about screen size and can make it the system wallpaper. The static launchers pack the picture's
 * source into intent extras. onCreate reads them and either decodes a local path at once or, for
 * an online picture, reuses an earlier non-empty download of the same name or downloads it through
 * AQuery with WallpaperDownloadCallback. showFile fills wallpaperBitmap and imageLoaded, which
 * applyWallpaper needs, and wallpaperPath is what applyWallpaper records as the current wallpaper.
 */
package com.ixrinix;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.miraria.R;

import java.io.File;
import java.io.IOException;

/**
 * One wallpaper full screen, with back, the slider that scrolls the preview as the home screen
 * pages would, the download count, share and "set as wallpaper". An online wallpaper
 * (DecorCenter.FontInfo.imageUrl) is first downloaded into the local wallpapers
 * (Setting.decorWallpaperPath, fileName) and its download is counted on the server; a local one
 * (open: FontInfo.filePath is the file path) is shown from its file. Opened with the set option
 * (the decor center was started to pick a wallpaper), applying it goes home.
 */
public class DecorWallpaperDetail extends Activity {
    /**
     * These launchers set either EXTRA_PATH for a local file or the URL, name, id and category
     * group for an online one, never both.
     */
    static final String EXTRA_URL = "wallpaper_url";
    static final String EXTRA_PATH = "wallpaper_path";
    static final String EXTRA_NAME = "wallpaper_name";
    static final String EXTRA_SET = "DECORCENTER_ISSETWALL";
    static final String EXTRA_ID = "wallpaper_id";
    static final String EXTRA_CATEGORY = "wallpaper_category";

    Context context;
    Resources resources;
    AQuery aq;
    /**
     * Set by showFile; true only after a bitmap was decoded.
     */
    boolean imageLoaded = false;
    boolean isLocal = false;
    /**
     * Read from EXTRA_SET; decides whether applying the wallpaper also opens the home screen.
     */
    boolean openWallpaperSet = false;
    Bitmap wallpaperBitmap;
    /** The file shown: the local file, or where the online one is downloaded to. */
    String wallpaperPath;
    File downloadedFile;
    /** The server's name of the wallpaper (PhotoName) and its folder (DirName), for the download count. */
    String wallpaperId, wallpaperCategory;
    WallpaperPreviewView previewView;
    View dingView;
    int baseWidth;

    /** An online wallpaper of the decor center's list. */
    public static void launch(Context context, DecorCenter.FontInfo info) {
        launchWithSetOption(context, info, false);
    }

    /** An online wallpaper; with {@code setWallpaper} applying it returns to the home screen. */
    public static void launchWithSetOption(Context context, DecorCenter.FontInfo info, boolean setWallpaper) {
        Intent intent = new Intent(context, DecorWallpaperDetail.class);
        intent.putExtra(EXTRA_URL, info.imageUrl);
        // The file name comes from fileName, or else from the URL's hash, so the same URL always
        // maps to the same file and a reopened wallpaper is found on disk instead of being
        // downloaded again; for example, fileName "sea" gives "sea.jpg".
        intent.putExtra(EXTRA_NAME, !TextUtils.isEmpty(info.fileName) ? info.fileName + ".jpg"
                : String.valueOf(Math.abs(String.valueOf(info.imageUrl).hashCode())) + ".jpg");
        // The bare name, without ".jpg", goes out as the id for the server's download count.
        intent.putExtra(EXTRA_ID, info.fileName);
        intent.putExtra(EXTRA_CATEGORY, info.dirName);
        intent.putExtra(EXTRA_SET, setWallpaper);
        start(context, intent);
    }

    /** A local wallpaper file (FontInfo.filePath holds its path). */
    public static void open(Context context, DecorCenter.FontInfo info) {
        Intent intent = new Intent(context, DecorWallpaperDetail.class);
        intent.putExtra(EXTRA_PATH, info.filePath);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as a service, needs a
        // new task, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resources = getResources();
        aq = new AQuery(this);
        buildViews();

        Intent intent = getIntent();
        openWallpaperSet = intent.getBooleanExtra(EXTRA_SET, false);
        String path = intent.getStringExtra(EXTRA_PATH);
        // A path extra wins: the intent is treated as local and no URL extras are read.
        if (path != null) {
            isLocal = true;
            wallpaperPath = path;
            showFile(new File(path));
        } else {
            String url = intent.getStringExtra(EXTRA_URL);
            String name = intent.getStringExtra(EXTRA_NAME);
            wallpaperId = intent.getStringExtra(EXTRA_ID);
            wallpaperCategory = intent.getStringExtra(EXTRA_CATEGORY);
            File dir = new File(com.miraria.mobiletool.Setting.decorWallpaperPath);
            // Creates the wallpaper folder if it is missing, so the download has somewhere to
            // land.
            dir.mkdirs();
            // Without a name, every nameless download shares wallpaper.jpg.
            downloadedFile = new File(dir, name == null ? "wallpaper.jpg" : name);
            wallpaperPath = downloadedFile.getPath();
            // A non-empty file of that name counts as already downloaded; an empty one is fetched
            // again.
            if (downloadedFile.exists() && downloadedFile.length() > 0) {
                showFile(downloadedFile);
            } else if (url != null) {
                aq.download(url, downloadedFile, new WallpaperDownloadCallback(this));
            }
        }
    }

    private void buildViews() {
        setContentView(R.layout.fos_decor_wallpaper_detail);
        previewView = (WallpaperPreviewView) findViewById(R.id.wallpaper_preview);
        findViewById(R.id.wallpaper_back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.wallpaper_share).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.wallpaper_apply).setOnClickListener(new DetailClickListener(this));
        ((WallpaperSlider) findViewById(R.id.wallpaper_slider)).setSlideListener(new WallpaperSliderListener(this));
        dingView = findViewById(R.id.detail_ding);
        // Runs later on the UI thread, after this layout has been set up.
        dingView.post(new DingPositionUpdater(this));
    }

    /** While the slider is dragged the bar's buttons fade, so the preview shows through. */
    void setSliding(boolean sliding) {
        // 0.3 while dragging, full opacity once released.
        float alpha = sliding ? 0.3f : 1f;
        findViewById(R.id.wallpaper_back).setAlpha(alpha);
        dingView.setAlpha(alpha);
        findViewById(R.id.wallpaper_share).setAlpha(alpha);
        findViewById(R.id.wallpaper_apply).setAlpha(alpha);
    }

    /** Decodes the file no larger than the screen and shows it; imageLoaded tells whether it worked. */
    void showFile(File file) {
        // The screen size is kept at least 1, so the halving loop below cannot spin forever on a
        // zero size.
        int width = Math.max(1, resources.getDisplayMetrics().widthPixels);
        int height = Math.max(1, resources.getDisplayMetrics().heightPixels);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the picture's size, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Doubles the sample size while the halved picture still covers the screen in both
        // directions. For example, a 4320x7680 file on a 1080x1920 screen goes 1, 2, 4 and stops
        // at 4 because 540 < 1080, decoding a 1080x1920 bitmap. A file whose size can't be read
        // leaves outWidth at or below 0 and keeps the sample at 1.
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        // A file that can't be decoded yields null, which shows the net_error toast.
        wallpaperBitmap = BitmapFactory.decodeFile(file.getPath(), options);
        imageLoaded = wallpaperBitmap != null;
        if (imageLoaded) {
            previewView.setWallpaper(new BitmapDrawable(resources, wallpaperBitmap));
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes the shown picture the system wallpaper and remembers it as the decor center's current
     * one; {@code close} ends this screen (and goes home when opened with the set option).
     */
    void applyWallpaper(boolean close) {
        // There is nothing to apply before a picture was decoded, for example while a download is
        // still running.
        if (wallpaperBitmap == null) {
            return;
        }
        try {
            WallpaperManager.getInstance(this).setBitmap(wallpaperBitmap);
        } catch (IOException e) {
            // On failure the stored current wallpaper is left unchanged and the screen stays open.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored under the key that DecorWallpaperLocalFragment.removeWallpaper reads, so deleting
        // this file later resets the current wallpaper to the default.
        com.miraria.mobiletool.Setting.putString(this, "DecorCurrentWallpaper", wallpaperPath);
        Toast.makeText(this, R.string.decor_wallpaper_applied, Toast.LENGTH_SHORT).show();
        if (close) {
            if (openWallpaperSet) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                // Restricted to this app's own package, so only its own home activity can open,
                // never another launcher.
                home.setPackage(getPackageName());
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(home);
                } catch (Exception e) {
                    // no home activity of ours: just close
                }
            }
            // The result is set and the screen finishes whether or not the home screen could be
            // started.
            setResult(RESULT_OK);
            finish();
        }
    }
}

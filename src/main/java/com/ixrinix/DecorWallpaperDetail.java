package com.ixrinix;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.miraria.R;

import java.io.File;
import java.io.IOException;

/**
 * One wallpaper full screen, with "set as wallpaper" and back. An online wallpaper
 * (DecorCenter.FontInfo.imageUrl) is first downloaded into Setting.wallpaperDir (fileName);
 * a local one (open: FontInfo.fontName is the file path) is shown from its file. Opened with
 * the set option (the decor center was started to pick a wallpaper), applying it goes home.
 */
public class DecorWallpaperDetail extends Activity {
    static final String EXTRA_URL = "wallpaper_url";
    static final String EXTRA_PATH = "wallpaper_path";
    static final String EXTRA_NAME = "wallpaper_name";
    static final String EXTRA_SET = "DECORCENTER_ISSETWALL";

    Context context;
    Resources resources;
    AQuery aq;
    boolean imageLoaded = false;
    boolean isLocal = false;
    boolean openWallpaperSet = false;
    Bitmap wallpaperBitmap;
    /** The file shown: the local file, or where the online one is downloaded to. */
    String wallpaperPath;
    File downloadedFile;
    ImageView previewImage;

    /** An online wallpaper of the decor center's list. */
    public static void launch(Context context, DecorCenter.FontInfo info) {
        launchWithSetOption(context, info, false);
    }

    /** An online wallpaper; with {@code setWallpaper} applying it returns to the home screen. */
    public static void launchWithSetOption(Context context, DecorCenter.FontInfo info, boolean setWallpaper) {
        Intent intent = new Intent(context, DecorWallpaperDetail.class);
        intent.putExtra(EXTRA_URL, info.imageUrl);
        intent.putExtra(EXTRA_NAME, !TextUtils.isEmpty(info.fileName) ? info.fileName
                : String.valueOf(Math.abs(String.valueOf(info.imageUrl).hashCode())) + ".jpg");
        intent.putExtra(EXTRA_SET, setWallpaper);
        start(context, intent);
    }

    /** A local wallpaper file (FontInfo.fontName holds its path). */
    public static void open(Context context, DecorCenter.FontInfo info) {
        Intent intent = new Intent(context, DecorWallpaperDetail.class);
        intent.putExtra(EXTRA_PATH, info.fontName);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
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
        if (path != null) {
            isLocal = true;
            wallpaperPath = path;
            showFile(new File(path));
        } else {
            String url = intent.getStringExtra(EXTRA_URL);
            String name = intent.getStringExtra(EXTRA_NAME);
            File dir = new File(com.miraria.mobiletool.Setting.wallpaperDir);
            dir.mkdirs();
            downloadedFile = new File(dir, name == null ? "wallpaper.jpg" : name);
            wallpaperPath = downloadedFile.getPath();
            if (downloadedFile.exists() && downloadedFile.length() > 0) {
                showFile(downloadedFile);
            } else if (url != null) {
                aq.download(url, downloadedFile, new DownloadDone(this));
            }
        }
    }

    private void buildViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        previewImage = new ImageView(this);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(previewImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0x99000000);
        bar.addView(barButton(R.string.Cancel, new FinishClickListener(this)),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(barButton(R.string.decor_wallpaper_apply, new DetailClickListener(this)),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (56 * resources.getDisplayMetrics().density), Gravity.BOTTOM);
        root.addView(bar, barParams);
        setContentView(root);
    }

    private TextView barButton(int text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    /** Decodes the file no larger than the screen and shows it; imageLoaded tells whether it worked. */
    void showFile(File file) {
        int width = Math.max(1, resources.getDisplayMetrics().widthPixels);
        int height = Math.max(1, resources.getDisplayMetrics().heightPixels);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        wallpaperBitmap = BitmapFactory.decodeFile(file.getPath(), options);
        imageLoaded = wallpaperBitmap != null;
        if (imageLoaded) {
            previewImage.setImageBitmap(wallpaperBitmap);
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes the shown picture the system wallpaper and remembers it as the decor center's current
     * one; {@code close} ends this screen (and goes home when opened with the set option).
     */
    void applyWallpaper(boolean close) {
        if (wallpaperBitmap == null) {
            return;
        }
        try {
            WallpaperManager.getInstance(this).setBitmap(wallpaperBitmap);
        } catch (IOException e) {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        com.miraria.mobiletool.Setting.putString(this, "DecorCurrentWallpaper", wallpaperPath);
        Toast.makeText(this, R.string.decor_wallpaper_applied, Toast.LENGTH_SHORT).show();
        if (close) {
            if (openWallpaperSet) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setPackage(getPackageName());
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(home);
                } catch (Exception e) {
                    // no home activity of ours: just close
                }
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /** The online wallpaper has been downloaded (or not). */
    static class DownloadDone extends AjaxCallback<File> {
        final DecorWallpaperDetail detail;

        DownloadDone(DecorWallpaperDetail detail) {
            this.detail = detail;
        }

        @Override
        public void callback(String url, File file, AjaxStatus status) {
            if (file != null && file.exists()) {
                detail.showFile(file);
            } else {
                Toast.makeText(detail, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

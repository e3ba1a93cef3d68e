/*
 * Keeps one process-wide in-memory LRU cache of bitmaps, keyed by string and bounded by an eighth
 * of the VM heap limit. loadBitmap looks up an app icon by package and class name. On a miss it
 * fetches the icon through AppListManager and stores it, so later calls for the same pair reuse
 * the same Bitmap.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;

public class BitmapCache {

    private Context appContext;

    private LruCache<String, Bitmap> memoryCache;

    private ExecutorService executor = null;

    private static BitmapCache instance;

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache(context);
        }
        return instance;
    }

    private BitmapCache(Context context) {
        // An Activity is replaced by its application context, so the long-lived singleton does not
        // keep the Activity.
        if (context != null && context instanceof Activity) {

            context = context.getApplicationContext();

        }
        appContext = context;

        long maxMemory = Runtime.getRuntime().maxMemory();
        // The limit is in bytes, matching sizeOf below; a 256 MB heap limit allows 32 MB of
        // bitmaps.
        int cacheSize = (int) Math.min(maxMemory / 8, Integer.MAX_VALUE);

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {

                if (Build.VERSION.SDK_INT < 12) {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                } else {
                    return bitmap.getByteCount();
                }
            }
        };
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        // An existing entry is kept rather than replaced, and null bitmaps are never stored.
        if (getBitmap(key) == null) {
            if (bitmap != null) {
                memoryCache.put(key, bitmap);
            }
        }

    }

    public Bitmap getBitmap(String key) {
        return memoryCache.get(key);

    }

    public Bitmap loadBitmap(String packageName, String className) {
        Bitmap bitmap = null;
        // The cache key is the package name directly followed by the class name.
        if (getBitmap(packageName + className) != null) {
            bitmap = getBitmap(packageName + className);
        } else {
            bitmap = AppListManager.getIconBitmap(appContext, packageName, className);
            cacheBitmap(packageName + className, bitmap);
        }

        return bitmap;
    }

}

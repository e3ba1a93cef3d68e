package com.tornetor.favorstyle.weather;

import android.text.TextUtils;
import android.util.Log;

import com.miraria.control.ServerHelper;
import com.miraria.mobiletool.Setting;

import java.io.File;
import java.io.IOException;

/**
 * Stores and reads weather text in files under Setting.cacheDir, keyed by file name.
 */
public class WeatherFileCache {
    public WeatherFileCache() {
    }

    /**
     * Returns the cached text if the file has not expired and holds a link,
     * otherwise null.
     */
    public static String readCachedText(String fileName) {
        String text = null;
        if (!TextUtils.isEmpty(fileName)) {
            // The path is Setting.cacheDir's text with fileName appended directly; no separator is
            // inserted between them.
            File file = new File((new StringBuilder(String
                    .valueOf(Setting.cacheDir))).append(fileName).toString());
            if (file.exists() && file.isFile()) {
                long updateDuration = System.currentTimeMillis()
                        - file.lastModified();
                Log.i("lwp",
                        (new StringBuilder(String.valueOf(fileName)))
                                .append(": expiredTime=")
                                .append(updateDuration / 1000L).toString());
                // Age limits by counter: 0 accepts any age, 1 allows up to 1,800,000 ms (30
                // minutes), and 2 up to 7,200,000 ms (2 hours). For any counter other than 0, a
                // negative age (timestamp in the future) is rejected. Example: with counter 1 and
                // a file written 40 minutes ago, the age is 2,400,000 ms, so null is returned.
                if ((ServerHelper.counter == 0 || updateDuration >= 0L)
                        && (ServerHelper.counter != 1 || updateDuration <= 1800000L)
                        && (ServerHelper.counter != 2 || updateDuration <= 7200000L)) {
                    try {
                        String content = FileUtils.readFile(file);
                        if (content != null && content.contains("http://"))
                            text = content;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return text;
    }

    public static void writeCache(String cacheData, String fileName) {
        if (Setting.cacheDir != null && cacheData.contains("http://")) {
            File file = new File((new StringBuilder(String
                    .valueOf(Setting.cacheDir))).append(fileName).toString());
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
              if (!file.exists())
                  file.createNewFile();

              FileUtils.writeFile(file, cacheData);
            } catch (Exception e) {
            e.printStackTrace();
            }
        }
    }
}
